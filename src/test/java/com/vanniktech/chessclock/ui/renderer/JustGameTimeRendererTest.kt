/*
 * Checks the text JustGameTimeRenderer gives for a game time. Matching sides give one value;
 * otherwise two are joined by " - ", and each may carry a " + " increment.
 */
package com.vanniktech.chessclock.ui.renderer

import com.vanniktech.chessclock.io.model.GameTime
import org.junit.Assert.assertEquals
import org.junit.Test

class JustGameTimeRendererTest {
  private val renderer = JustGameTimeRenderer()

  /**
   * Takes seconds and multiplies them by 1000; B and its increment default to A's, so one argument
   * makes both sides equal.
   */
  private fun render(secondsA: Long, secondsB: Long = secondsA, perMoveA: Long? = null, perMoveB: Long? = perMoveA, renderer: JustGameTimeRenderer = this.renderer) =
    renderer.renderTime(GameTime("id", "name", secondsA * 1000, secondsB * 1000, perMoveA?.times(1000), perMoveB?.times(1000)))

  /**
   * 3725 s is 1 h 2 min 5 s, so "1:02:05h". Lower parts are padded to two digits, and trailing
   * zero parts are dropped: 300 s gives "5m" and 3600 s gives "1h".
   */
  @Test fun unitsAndPadding() {
    assertEquals("5m", render(300))
    assertEquals("1:30m", render(90))
    assertEquals("1:05m", render(65))
    assertEquals("45s", render(45))
    assertEquals("0s", render(0))
    assertEquals("1h", render(3600))
    assertEquals("1:02:05h", render(3725))
    assertEquals("1:00:05h", render(3605))
  }

  @Test fun incrementsAndDifferentSides() {
    assertEquals("3m + 2s", render(180, perMoveA = 2))
    assertEquals("5m - 3m", render(300, 180))
    assertEquals("5m + 2s - 5m", render(300, perMoveA = 2, perMoveB = null))
  }

  @Test fun rightToLeftReversesTheSingleValueOnly() {
    val rtl = JustGameTimeRenderer(isRtl = true)
    assertEquals("m5", render(300, renderer = rtl))
    assertEquals("5m - 3m", render(300, 180, renderer = rtl))
  }
}
