/*
 * Defines the settings contract the clock reads and writes. It covers display and feedback flags,
 * the clock font size, the last played game time id, and the set of custom themes together with
 * the active one.
 */
package com.vanniktech.chessclock.io.preferences

import com.vanniktech.chessclock.feature.main.theme.Theme
import com.vanniktech.chessclock.io.model.GameTime
import com.vanniktech.feature.preferences.FontSizePreference
import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue

interface Preferences {
  val lastPlayedGameTimeId: String?

  val chessClockFontSizePreference: FontSizePreference

  fun shouldShowMoves(): Boolean

  fun shouldPlaySoundAfterTimeIsOver(): Boolean

  fun shouldVibrateAfterTurn(): Boolean

  fun shouldPlaySoundAfterTurn(): Boolean

  fun shouldDimInactiveSide(): Boolean

  fun saveLastPlayedGameTime(gameTime: GameTime)

  fun setActiveTheme(theme: Theme)

  fun activeTheme(): Theme

  fun deleteTheme(theme: Theme)

  fun saveTheme(theme: Theme)

  /**
   * CheckReturnValue lets static analysis flag callers that drop the returned stream.
   */
  @CheckReturnValue
  fun activeThemeChanges(): Observable<Theme>

  fun allThemes(): List<Theme>
}
