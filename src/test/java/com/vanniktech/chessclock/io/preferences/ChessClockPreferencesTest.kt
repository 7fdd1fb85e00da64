/*
 * Checks ChessClockPreferences over the default SharedPreferences and an AndroidSettings store. It
 * covers saving, listing, activating and deleting themes with the activeThemeChanges stream, the
 * theme string form, the last played game time id and the settings defaults. preferences() builds
 * a new instance on each call, so reading through a fresh one shows a value was stored, not only
 * kept in memory.
 */
package com.vanniktech.chessclock.io.preferences

import android.app.Application
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import com.russhwolf.settings.AndroidSettings
import com.vanniktech.chessclock.feature.main.theme.Theme
import com.vanniktech.chessclock.io.model.GameTime
import com.vanniktech.feature.preferences.FontSizePreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChessClockPreferencesTest {
  private val context = RuntimeEnvironment.getApplication()
  private val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
  private fun preferences() = ChessClockPreferences(sharedPreferences, AndroidSettings.Factory(context).create())

  private val red = Theme("Red", 1, 2, 3, 4)

  @Test fun themesAreSavedListedActivatedAndDeleted() {
    val preferences = preferences()
    // Subscribed before any change, it records White at once and then one value per change, even
    // when White stays active, as after deleting Red. Deleting the active White then gives Black.
    val changes = preferences.activeThemeChanges().test()
    assertEquals(listOf(Theme.black, Theme.white), preferences.allThemes())
    assertEquals(Theme.white, preferences.activeTheme()) // As the clock shows it while none is chosen.

    // Saving also activates the theme, which lands between Black and White in the list.
    preferences.saveTheme(red)
    assertEquals(listOf(Theme.black, red, Theme.white), preferences().allThemes())
    assertEquals(red, preferences().activeTheme())

    preferences.setActiveTheme(Theme.white)
    preferences.deleteTheme(red)
    assertEquals(listOf(Theme.black, Theme.white), preferences.allThemes())
    assertEquals(Theme.white, preferences.activeTheme())

    preferences.deleteTheme(Theme.white) // The active one: the first left takes over.
    assertEquals(listOf(Theme.black), preferences.allThemes())
    changes.assertValues(Theme.white, red, Theme.white, Theme.white, Theme.black)
  }

  @Test fun themeNamesMayHoldTheSeparator() {
    val theme = Theme("a;b", -1, -2, -3, -4)
    assertEquals(theme, theme.asString().asTheme())
    // A third field that is not a number gives null instead of an exception.
    assertNull("1;2;x;4;name".asTheme())
  }

  @Test fun lastPlayedGameTimeIdAlsoReadsTheOldLongForm() {
    assertNull(preferences().lastPlayedGameTimeId)
    sharedPreferences.edit().putLong("lastPlayedGameTimeId", 42L).commit()
    // A Long under this key reads back as its decimal string, 42 as "42"; saving a game time then
    // stores its string id.
    assertEquals("42", preferences().lastPlayedGameTimeId)

    preferences().saveLastPlayedGameTime(GameTime("uuid", "name", 1, 1, null, null))
    assertEquals("uuid", preferences().lastPlayedGameTimeId)
  }

  @Test fun settingsDefaultsAndFontSize() {
    val preferences = preferences()
    assertEquals(FontSizePreference.MEDIUM, preferences.chessClockFontSizePreference)
    assertEquals(listOf(true, true, true, false, true), listOf(preferences.shouldShowMoves(), preferences.shouldPlaySoundAfterTimeIsOver(), preferences.shouldVibrateAfterTurn(), preferences.shouldPlaySoundAfterTurn(), preferences.shouldDimInactiveSide()))

    // The same instance sees the edit, so these values are read on each call; the string
    // super_large maps to SUPER_LARGE.
    sharedPreferences.edit().putString("preferenceChessClockFontSize", "super_large").putBoolean("preferenceShouldShowMoves", false).commit()
    assertEquals(FontSizePreference.SUPER_LARGE, preferences.chessClockFontSizePreference)
    assertEquals(false, preferences.shouldShowMoves())
  }
}
