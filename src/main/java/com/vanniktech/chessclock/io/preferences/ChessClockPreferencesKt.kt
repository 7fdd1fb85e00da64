@file:JvmName("ChessClockPreferencesKt")

package com.vanniktech.chessclock.io.preferences

import com.vanniktech.chessclock.feature.main.theme.Theme

/**
 * The four Int colors come first and the name last, so the name may contain ';'.
 */
fun Theme.asString() = "$backgroundColor;$clockBackgroundColor;$clockTextColor;$iconColor;$name"

/**
 * Returns null if any of the first four fields is missing or not an Int. For example,
 * "1;2;3;4;a;b" gives name "a;b".
 */
fun String.asTheme(): Theme? {
  val parts = split(";")

  return Theme(
    backgroundColor = parts.getOrNull(0)?.toIntOrNull() ?: return null,
    clockBackgroundColor = parts.getOrNull(1)?.toIntOrNull() ?: return null,
    clockTextColor = parts.getOrNull(2)?.toIntOrNull() ?: return null,
    iconColor = parts.getOrNull(3)?.toIntOrNull() ?: return null,
    // The name may itself contain separators, so everything after the colors belongs to it.
    name = parts.subList(4, parts.size).joinToString(";"),
  )
}
