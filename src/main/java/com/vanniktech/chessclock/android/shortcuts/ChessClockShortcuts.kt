/*
 * Contract for publishing game-time shortcuts and reporting a shortcut's use.
 */
package com.vanniktech.chessclock.android.shortcuts

import com.vanniktech.chessclock.io.model.GameTime

internal interface ChessClockShortcuts {
  fun wireUp()
  fun trackShortCutUsed(gameTime: GameTime)
}
