/*
 * Opens SettingsActivity and works its preference fragment directly. preference looks up a key in
 * the fragment inside preferencesActivityFrameLayout, and pick offers a value to the change
 * listener and stores it only if the listener accepts it. The first test changes settings reached
 * from the clock and checks them after the clock pauses and resumes. The second picks languages
 * and checks which screens restart, and in which locale.
 */
package com.vanniktech.chessclock.feature.settings

import android.app.Activity
import android.content.Intent
import android.text.TextPaint
import android.view.View
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.test.platform.app.InstrumentationRegistry
import com.vanniktech.chessclock.Host
import com.vanniktech.chessclock.R
import com.vanniktech.chessclock.feature.main.ChessClockMainActivity
import com.vanniktech.chessclock.tapNavigation
import com.vanniktech.feature.languages.LanguagesPreference
import com.vanniktech.ui.chessclock.ClockTimeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
  /**
   * The !! fails at once on a missing key, so looking up a key checks that it exists.
   */
  private fun SettingsActivity.preference(key: String) = (supportFragmentManager.findFragmentById(R.id.preferencesActivityFrameLayout) as PreferenceFragmentCompat).findPreference<Preference>(key)!!

  /** What the list dialog does with the entry the user picks. */
  private fun Preference.pick(value: String) = (this as ListPreference).let { if (it.callChangeListener(value)) it.value = value }

  /**
   * Joins the language and country of the first locale: pt and BR give "ptBR", and de with no
   * country gives "de".
   */
  private fun Activity.language() = resources.configuration.locales[0].let { it.language + it.country }

  @Test fun changesFromTheClocksSettingsApplyWhenTheClockResumes() {
    val clock = Host.launch<ChessClockMainActivity>()
    clock.clockView.settings.performClick()
    val settings = Host.launch<SettingsActivity>(shadowOf(clock).nextStartedActivity)
    // Only checks that each of these keys exists.
    listOf("preferenceChessClockFontSize", "preferenceShouldShowMoves", "preferenceShouldPlaySoundAfterTimeIsOver", "preferenceShouldVibrateAfterTurn", "preferenceShouldPlaySoundAfterTurn", "preferenceShouldDimInactiveSide").forEach { settings.preference(it) }
    assertTrue(settings.preference("preferenceLanguages") is LanguagesPreference)

    // Clicking the switch turns showing moves off.
    settings.preference("preferenceShouldShowMoves").performClick()
    settings.preference("preferenceChessClockFontSize").pick("super_large")
    // The clock applies settings on resume, so it is paused and resumed as when the user returns
    // from settings.
    InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(clock); callActivityOnResume(clock) }

    assertEquals(View.GONE, clock.clockView.playerMovesA.visibility)
    // ClockTimeView keeps its paint private, so the text size is read by reflection.
    val textPaint = ClockTimeView::class.java.getDeclaredField("textPaint").apply { isAccessible = true }.get(clock.clockView.playerTimeViewA) as TextPaint
    assertEquals(clock.resources.getDimension(R.dimen.chess_clock_text_size_super_large), textPaint.textSize)
    settings.tapNavigation("Close", R.drawable.ic_action_close)
  }

  @Test fun aNewLanguageRestartsTheScreensInIt() {
    val settings = Host.launch<SettingsActivity>(Intent(Host.application, SettingsActivity::class.java))
    val languages = settings.preference("preferenceLanguages")
    fun restartedClockLanguage(): String {
      // Each nextStartedActivity call consumes one intent: the first names SettingsActivity, and
      // the next must carry the launcher category.
      assertEquals(SettingsActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
      assertTrue(shadowOf(settings).nextStartedActivity.hasCategory(Intent.CATEGORY_LAUNCHER)) // Below it, the launcher's.
      // The launcher's activity, started again, must use the new locale.
      return Host.launch<Activity>().language()
    }

    languages.pick("de")
    assertEquals("de", restartedClockLanguage())
    languages.pick("de")
    assertNull(shadowOf(settings).nextStartedActivity) // The same language restarts nothing.
    languages.pick("pt-rBR")
    assertEquals("ptBR", restartedClockLanguage())
    languages.pick("") // The system's language.
    // Under Robolectric the system's language resolves to US English.
    assertEquals("enUS", restartedClockLanguage())
  }
}
