/*
 * Formats a GameTime for display with Android resources. The time text comes from a
 * JustGameTimeRenderer built from localized unit suffixes and the RTL flag, and render wraps a
 * non-blank name around it with a format string.
 */
package com.vanniktech.chessclock.ui.renderer

import android.content.Context
import com.vanniktech.chessclock.R
import com.vanniktech.chessclock.io.model.GameTime

class DefaultGameTimeRenderer(private val context: Context) : GameTimeRenderer {

  override fun renderName(gameTime: GameTime) = gameTime.name

  override fun renderTime(gameTime: GameTime) = context.run {
    JustGameTimeRenderer(
      getString(R.string.time_hours),
      getString(R.string.time_minutes),
      getString(R.string.time_seconds),
      resources.getBoolean(R.bool.is_rtl)
    )
  }.renderTime(gameTime)

  override fun render(gameTime: GameTime): String {
    val name = renderName(gameTime)

    // A name made only of whitespace counts as empty, so only the time is shown.
    return if (name.trim().isEmpty()) {
      renderTime(gameTime)
    } else {
      context.getString(R.string.one_two_parentheses, name, renderTime(gameTime))
    }
  }
}
