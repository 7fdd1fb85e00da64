/*
 * Renders a duration given in milliseconds and drops any part below a second; e.g. 3723999 ms is
 * 3723 s, shown as 1:02:03.
 */
package com.vanniktech.time

import java.util.Locale

interface TimeRenderer {
  fun render(millis: Long): String
}

/** Whole seconds as m:ss, or h:mm:ss from one hour on: 0:09, 5:00, 1:02:03. */
class DefaultTimeRenderer : TimeRenderer {
  override fun render(millis: Long): String {
    val seconds = millis / 1000
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%d:%02d", m, s)
  }
}
