/*
 * Contract for turning a GameTime into its name, its time text, or both combined.
 */
package com.vanniktech.chessclock.ui.renderer

import com.vanniktech.chessclock.io.model.GameTime

interface GameTimeRenderer {

  fun renderName(gameTime: GameTime): String

  fun renderTime(gameTime: GameTime): String

  fun render(gameTime: GameTime): String
}
