/*
 * Keeps the clock's user settings. Flags, font size, the active theme name and the last played
 * game time id go through Settings. Custom themes are stored as a string set written straight to
 * SharedPreferences, encoded with asString and decoded with asTheme. A lazily created
 * BehaviorSubject republishes every theme passed to setActiveTheme, and deleteTheme and saveTheme
 * both end by calling it so observers see the result.
 */
package com.vanniktech.chessclock.io.preferences

import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import com.russhwolf.settings.Settings
import com.russhwolf.settings.get
import com.russhwolf.settings.set
import com.vanniktech.chessclock.feature.main.theme.Theme
import com.vanniktech.chessclock.io.model.GameTime
import com.vanniktech.feature.preferences.FontSizePreference
import io.reactivex.subjects.BehaviorSubject
import kotlin.LazyThreadSafetyMode.NONE

class ChessClockPreferences(
  private val keyValueStore: SharedPreferences,
  private val settings: Settings,
) : Preferences {
  /**
   * Seeded on first access from the stored theme name, falling back to white when no listed theme
   * matches. With NONE the lazy initialization takes no lock.
   */
  private val activeThemeChanges: BehaviorSubject<Theme> by lazy(NONE) {
    val themeName = settings[THEME, Theme.white.name]
    BehaviorSubject.createDefault(allThemes().firstOrNull { it.name == themeName } ?: Theme.white)
  }

  /**
   * Read once and cached for the life of this object, so a later saveLastPlayedGameTime does not
   * change the value returned here.
   */
  override val lastPlayedGameTimeId: String? by lazy(NONE) {
    try {
      // An id stored as a Long comes back as its decimal text. If that read throws or finds
      // nothing, the key is read as a String instead.
      settings.getLongOrNull(LAST_PLAYED_GAME_TIME_ID)?.toString() // Backwards compatibility
    } catch (e: Throwable) {
      null
    } ?: settings.getStringOrNull(LAST_PLAYED_GAME_TIME_ID)
  }

  override fun saveLastPlayedGameTime(gameTime: GameTime) {
    settings[LAST_PLAYED_GAME_TIME_ID] = gameTime.id
  }

  /**
   * Re-read from settings on every access rather than cached.
   */
  override val chessClockFontSizePreference: FontSizePreference
    get() = FontSizePreference.ofString(settings[CHESS_CLOCK_FONT_SIZE, ""])

  /**
   * Defaults when unset: showing moves, sound when time is over, vibration per turn and dimming
   * the inactive side are on, while sound per turn is off.
   */
  override fun shouldShowMoves() = settings[SHOULD_SHOW_MOVES, true]

  override fun shouldPlaySoundAfterTimeIsOver() = settings[SHOULD_PLAY_SOUND_AFTER_TIME_IS_OVER, true]

  override fun shouldVibrateAfterTurn() = settings[SHOULD_VIBRATE_AFTER_TURN, true]

  override fun shouldPlaySoundAfterTurn() = settings[SHOULD_PLAY_SOUND_AFTER_TURN, false]

  override fun shouldDimInactiveSide() = settings[SHOULD_DIM_INACTIVE_SIDE, true]

  override fun setActiveTheme(theme: Theme) {
    settings[THEME] = theme.name
    activeThemeChanges.onNext(theme)
  }

  /**
   * Unlike the subject's seed, an unknown stored name falls back to the first theme in sorted
   * order, not to white. first() cannot fail because allThemes is never empty.
   */
  override fun activeTheme(): Theme {
    val activeTheme = settings[THEME, Theme.white.name]

    val allThemes = allThemes()
    return allThemes.firstOrNull { it.name == activeTheme } ?: allThemes.first()
  }

  override fun deleteTheme(theme: Theme) {
    // Reading value here also triggers the subject's lazy initialization.
    val wasActive = theme == activeThemeChanges.value
    val currentThemes = allThemes()
    val themesToModify = currentThemes - theme

    val stringifiedThemes = themesToModify.map { it.asString() }.toSet()

    // apply updates the in-memory values at once, so the allThemes call below already sees the new
    // set.
    keyValueStore.edit()
      .putStringSet(CUSTOM_THEMES, stringifiedThemes)
      .apply()

    // When the deleted theme was active, the first remaining theme in sorted order takes over, or
    // a default if nothing is left. Otherwise the current theme is set again, which rewrites its
    // name and re-emits it.
    if (wasActive) {
      setActiveTheme(allThemes().first())
    } else {
      setActiveTheme(requireNotNull(activeThemeChanges.value))
    }
  }

  /**
   * When nothing is stored yet, the white and black defaults are persisted along with the new
   * theme. A theme with the same name is replaced, so saving an edited theme keeps one entry.
   */
  override fun saveTheme(theme: Theme) {
    val currentThemes = allThemes()
    // Appending puts the new theme last. This order is not kept, because allThemes sorts on every
    // read.
    val themesToSave = currentThemes.filter { it.name != theme.name } + theme

    val stringifiedThemes = themesToSave.map { it.asString() }.toSet()

    keyValueStore.edit()
      .putStringSet(CUSTOM_THEMES, stringifiedThemes)
      .apply()

    setActiveTheme(theme)
  }

  override fun allThemes(): List<Theme> {
    // A missing key reads as an empty set, which then falls through to the defaults.
    val stringifiedThemes = keyValueStore.getStringSet(CUSTOM_THEMES, null) ?: emptySet()

    // Entries that fail to decode are dropped. If none decode, white and black are returned
    // without being stored.
    val allThemes = stringifiedThemes
      .mapNotNull { it.asTheme() }
      .ifEmpty { listOf(Theme.white, Theme.black) }

    // Sorted by name ignoring case, so "black" comes before "White".
    return allThemes.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
  }

  /**
   * Returns the subject itself, a narrower type than the interface's Observable.
   */
  override fun activeThemeChanges(): BehaviorSubject<Theme> = activeThemeChanges

  companion object {
    /**
     * Stored values are read back under these exact key strings, so renaming a key loses what was
     * saved under it.
     */
    @VisibleForTesting internal const val CHESS_CLOCK_FONT_SIZE = "preferenceChessClockFontSize"
    @VisibleForTesting internal const val CUSTOM_THEMES = "preferenceCustomThemes"
    private const val LAST_PLAYED_GAME_TIME_ID = "lastPlayedGameTimeId"
    @VisibleForTesting internal const val SHOULD_DIM_INACTIVE_SIDE = "preferenceShouldDimInactiveSide"
    @VisibleForTesting internal const val SHOULD_PLAY_SOUND_AFTER_TIME_IS_OVER = "preferenceShouldPlaySoundAfterTimeIsOver"
    @VisibleForTesting internal const val SHOULD_PLAY_SOUND_AFTER_TURN = "preferenceShouldPlaySoundAfterTurn"
    @VisibleForTesting internal const val SHOULD_SHOW_MOVES = "preferenceShouldShowMoves"
    @VisibleForTesting internal const val SHOULD_VIBRATE_AFTER_TURN = "preferenceShouldVibrateAfterTurn"
    private const val THEME = "theme"
  }
}
