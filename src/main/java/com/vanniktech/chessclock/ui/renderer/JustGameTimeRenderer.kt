/*
 * Builds a compact time-control label from a GameTime. Each side's base time is cut to whole
 * seconds and split into hours, minutes and seconds, with an optional per-move increment after " +
 * ". Equal sides print once, and different sides print as "A - B".
 */
package com.vanniktech.chessclock.ui.renderer

import com.vanniktech.chessclock.io.model.GameTime
import java.util.Locale
import java.util.concurrent.TimeUnit.MILLISECONDS

class JustGameTimeRenderer(
  private val hoursPostfix: String = "h",
  private val minutesPostfix: String = "m",
  private val secondsPostfix: String = "s",
  private val isRtl: Boolean = false,
) {

  fun renderTime(gameTime: GameTime) = gameTime.let {
    val secondsA = MILLISECONDS.toSeconds(it.timeMillisA)
    val secondsB = MILLISECONDS.toSeconds(it.timeMillisB)
    val perMoveA = it.timeMillisPerMoveA
    val perMoveB = it.timeMillisPerMoveB

    // Only the single-label case is reversed for RTL.
    if (secondsA == secondsB && perMoveA == perMoveB) {
      convert(secondsA, perMoveA).reversed(isRtl)
    } else {
      convert(
        secondsA,
        perMoveA
      ) + " - " + convert(
        secondsB,
        perMoveB
      )
    }
  }

  private fun convert(time: Long, timePerMove: Long?) = convertTime(time) + if (timePerMove == null) "" else {
    val timePerMoveInSeconds = MILLISECONDS.toSeconds(timePerMove)

    " + " + convertTime(timePerMoveInSeconds)
  }

  private fun convertTime(time: Long) = time.let {
    val h = it / HOUR
    val m = it % HOUR / MINUTE
    val s = it % MINUTE
    val sb = StringBuilder()
    val postfix = if (h > 0) hoursPostfix else if (m > 0) minutesPostfix else secondsPostfix
    // The colon form is used when minutes are nonzero, or when hours and seconds are set with zero
    // minutes. For example 3600 gives "1h", 3605 gives "1:00:05h" and 300 gives "5m".
    val shouldAddColon = m > 0 || m == 0L && s > 0 && h > 0

    if (h > 0) {
      sb.append(h)

      if (shouldAddColon) sb.append(":")
    }

    if (shouldAddColon) {
      sb.append(if (h > 0) String.format(Locale.US, "%02d", m) else m)

      if (s > 0) sb.append(":")
    }

    // A zero total still prints "0" before the suffix, giving "0s".
    if (s > 0 || (sb.isEmpty() && s == 0L)) {
      sb.append(if (m > 0 || h > 0) String.format(Locale.US, "%02d", s) else s)
    }

    sb.append(postfix).toString()
  }

  companion object {
    const val HOUR = 60 * 60
    const val MINUTE = 60
  }
}

fun String.reversed(shouldReverse: Boolean) = if (shouldReverse) reversed() else this
