/*
 * Maps each FontSizePreference to two Android dimension resources, one for the clock time text and
 * one for the moves text. Both when blocks list every value without an else branch, so a new
 * FontSizePreference value fails to compile here until it is mapped. JvmName fixes the Java-facing
 * class name.
 */
@file:JvmName("PreferencesKt")

package com.vanniktech.chessclock.io.preferences

import com.vanniktech.chessclock.R
import com.vanniktech.feature.preferences.FontSizePreference

/**
 * Size resource for the main clock digits.
 */
val FontSizePreference.chessClockTextSizeRes: Int
  get() {
    return when (this) {
      FontSizePreference.SUPER_SMALL -> R.dimen.chess_clock_text_size_super_small
      FontSizePreference.SMALL -> R.dimen.chess_clock_text_size_small
      FontSizePreference.MEDIUM -> R.dimen.chess_clock_text_size_medium
      FontSizePreference.LARGE -> R.dimen.chess_clock_text_size_large
      FontSizePreference.SUPER_LARGE -> R.dimen.chess_clock_text_size_super_large
    }
  }

/**
 * Size resource for the moves count.
 */
val FontSizePreference.chessClockMovesTextSizeRes: Int
  get() {
    return when (this) {
      FontSizePreference.SUPER_SMALL -> R.dimen.chess_clock_moves_text_super_small
      FontSizePreference.SMALL -> R.dimen.chess_clock_moves_text_small
      FontSizePreference.MEDIUM -> R.dimen.chess_clock_moves_text_medium
      FontSizePreference.LARGE -> R.dimen.chess_clock_moves_text_large
      FontSizePreference.SUPER_LARGE -> R.dimen.chess_clock_moves_text_super_large
    }
  }
