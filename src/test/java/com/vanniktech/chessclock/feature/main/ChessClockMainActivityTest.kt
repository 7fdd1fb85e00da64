/*
 * Drives ChessClockMainActivity with RxJava's computation scheduler replaced by a TestScheduler,
 * so the clocks move only when advance moves that scheduler and then idles the main looper. Each
 * test launches through an explicit intent, which may carry a game time id, and reads the
 * ClockView's faces, move counters, buttons and alpha. animate idles one second of looper time so
 * that fades finish. reset removes the scheduler hook and clears remove_ads, so the next test
 * starts unpaid.
 */
package com.vanniktech.chessclock.feature.main

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.test.platform.app.InstrumentationRegistry
import androidx.work.WorkManager
import com.vanniktech.chessclock.Host
import com.vanniktech.chessclock.R
import com.vanniktech.chessclock.feature.settings.SettingsActivity
import com.vanniktech.chessclock.feature.themes.ThemesActivity
import com.vanniktech.chessclock.feature.times.GameTimesActivity
import com.vanniktech.chessclock.shown
import com.vanniktech.chessclock.ui.custom.ClockView
import com.vanniktech.stub.billing.Store
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.time.Duration
import java.util.concurrent.TimeUnit.MILLISECONDS
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChessClockMainActivityTest {
  private val scheduler = TestScheduler()
  private val app = Host.application

  /**
   * Installed before each test, so Schedulers.computation() returns the TestScheduler for
   * everything that runs in the test.
   */
  @Before fun computationIsTestTime() = RxJavaPlugins.setComputationSchedulerHandler { scheduler }

  @After fun reset() {
    RxJavaPlugins.setComputationSchedulerHandler(null)
    Store.setPurchased("remove_ads", false)
  }

  private fun launch(id: Any? = null): ChessClockMainActivity = Host.launch(Intent(app, ChessClockMainActivity::class.java).apply {
    // Long and String ids go under the same key as different extra types; any other value, null
    // included, adds no extra.
    if (id is Long) putExtra(ChessClockMainActivity.ARG_GAME_TIME_ID, id) else if (id is String) putExtra(ChessClockMainActivity.ARG_GAME_TIME_ID, id)
  })

  private fun ChessClockMainActivity.clock() = findViewById<ClockView>(R.id.activityMainClockView)
  private fun advance(millis: Long) { scheduler.advanceTimeBy(millis, MILLISECONDS); Host.idle() }
  private fun animate() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
  private fun gameTime(name: String) = app.database.gameTimes().blockingFirst().first { it.name == name }

  @Test fun hitsCountDownWithFischerIncrementsMovesAndPause() {
    val clock = launch(gameTime("Blitz Fischer").id).clock() // 3:00 + 3 s a move.
    assertEquals(listOf("3:00", "3:00", "0 moves"), listOf(clock.playerTimeViewA.shown, clock.playerTimeViewB.shown, clock.playerMovesA.text))
    // Selected means paused: nothing runs before the first hit.
    assertTrue(clock.playPause.isSelected)

    clock.playerTimeViewA.performClick()
    advance(1_000)
    animate()
    // A's hit adds 3 s, giving 3:03, and B runs one second down to 2:59.
    assertEquals(listOf("3:03", "2:59", "1 move"), listOf(clock.playerTimeViewA.shown, clock.playerTimeViewB.shown, clock.playerMovesA.text))
    assertFalse(clock.playPause.isSelected)
    // The shadow records the length of the last vibration.
    assertEquals(50L, shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds) // Vibrated after the turn.
    // After A's move only B's face can be tapped, and A's inactive face is dimmed to half alpha.
    assertEquals(listOf(false, true, 0.5f, 1f), listOf(clock.playerTimeViewA.isEnabled, clock.playerTimeViewB.isEnabled, clock.playerTimeViewA.alpha, clock.playerTimeViewB.alpha))

    clock.playPause.performClick()
    advance(5_000)
    assertTrue(clock.playPause.isSelected)
    // Five paused seconds leave B at 2:59.
    assertEquals("2:59", clock.playerTimeViewB.shown)
    clock.replay.performClick() // Pauses again; "no" keeps the game, and play still resumes it.
    Host.idle()
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_NEGATIVE).performClick()
    Host.idle()
    clock.playPause.performClick()
    advance(1_000)
    assertFalse(clock.playPause.isSelected)

    clock.playerTimeViewB.performClick()
    advance(0)
    // B runs one more second to 2:58, and its hit adds 3 s to reach 3:01. advance(0) runs only
    // what is already due.
    assertEquals(listOf("3:01", "1 move", true), listOf(clock.playerTimeViewB.shown, clock.playerMovesB.text, clock.playerTimeViewA.isEnabled))
  }

  @Test fun timeOverDisablesBothSidesAndReplayStartsANewGame() {
    // Stores a game time under the string id "42", which the next line passes as a Long extra; its
    // faces start at 0:02.
    app.database.updateGameTime("42", "Short", 2_000, null, 2_000, null).blockingGet()
    val clock = launch(42L).clock()
    // The unique play-again work holds one request; a different id means the invitation was
    // enqueued again.
    fun playAgain() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("play-again").get().single().id
    val invitedAtStart = playAgain()
    clock.playerTimeViewA.performClick()
    advance(2_000)
    // A's hit starts B's clock, and B's two seconds run out.
    assertEquals("0:00", clock.playerTimeViewB.shown)
    assertNotEquals(invitedAtStart, playAgain()) // Time over invites again.
    // After time over neither face can be tapped, and play/pause is hidden.
    assertEquals(listOf(false, false, View.INVISIBLE), listOf(clock.playerTimeViewA.isEnabled, clock.playerTimeViewB.isEnabled, clock.playPause.visibility))

    fun replay() {
      clock.replay.performClick()
      Host.idle()
      (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
      Host.idle()
      // Confirming replay resets both faces to the start time and zero moves, and enables the
      // controls again.
      assertEquals(listOf("0:02", "0:02", "0 moves", true, true, View.VISIBLE), listOf(clock.playerTimeViewA.shown, clock.playerTimeViewB.shown, clock.playerMovesA.text, clock.playerTimeViewA.isEnabled, clock.playerTimeViewB.isEnabled, clock.playPause.visibility))
    }
    replay() // Unpaid: the interstitial stand-in closes at once.

    // When paid, replay is tried on a game still running after 500 ms, not on one whose time is
    // over.
    Store.setPurchased("remove_ads", true)
    clock.playerTimeViewA.performClick()
    advance(500)
    replay()
  }

  @Test fun gameTimeFromLastPlayedElseBlitzForAnUnknownId() {
    // Without an id, the last played game time is shown: Rapid at 25:00.
    app.preferences.saveLastPlayedGameTime(gameTime("Rapid"))
    assertEquals("25:00", launch().clock().playerTimeViewA.shown)

    val deleted = gameTime("Bullet") // Its shortcut may still be on the home screen.
    app.database.deleteGameTime(deleted).blockingAwait()
    // An unknown id shows 5:00, not the last played Rapid.
    assertEquals("5:00", launch(deleted.id).clock().playerTimeViewA.shown)
  }

  @Test fun buttonsOpenTheirScreensAndQuickThemeTapsCycleThemes() {
    val activity = launch()
    val clock = activity.clock()
    // Each call consumes one started intent and returns null when none is left.
    fun started() = shadowOf(activity).nextStartedActivity?.component?.className

    clock.times.performClick()
    assertEquals(GameTimesActivity::class.java.name, started())
    clock.settings.performClick()
    assertEquals(SettingsActivity::class.java.name, started())
    clock.theme.performClick()
    // A single theme tap waits for DOUBLE_CLICK_RATE of scheduler time and then opens the themes
    // screen.
    advance(ChessClockMainActivity.DOUBLE_CLICK_RATE)
    assertEquals(ThemesActivity::class.java.name, started())

    val before = clock.currentTheme()
    clock.theme.performClick()
    clock.theme.performClick()
    // Two taps within that rate cycle the theme, White to Black, and start nothing.
    advance(ChessClockMainActivity.DOUBLE_CLICK_RATE)
    assertEquals(null, started())
    assertEquals(listOf("White", "Black"), listOf(before?.name, clock.currentTheme()?.name))
  }

  @Test fun settingsApplyOnResume() {
    val activity = launch()
    val clock = activity.clock()
    PreferenceManager.getDefaultSharedPreferences(app).edit()
      .putBoolean("preferenceShouldShowMoves", false)
      .putString("preferenceChessClockFontSize", "large")
      .putBoolean("preferenceShouldDimInactiveSide", false)
      .commit()
    // Pausing and then resuming works like returning to the screen, which is when settings are
    // applied.
    InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(activity); callActivityOnResume(activity) }

    assertEquals(View.GONE, clock.playerMovesA.visibility)
    assertEquals(app.resources.getDimension(R.dimen.chess_clock_moves_text_large), clock.playerMovesB.textSize)
    clock.playerTimeViewA.performClick()
    advance(0)
    animate()
    // With dimming off, A's face is still disabled after its move but keeps full alpha.
    assertEquals(listOf(false, 1f), listOf(clock.playerTimeViewA.isEnabled, clock.playerTimeViewA.alpha))
  }
}
