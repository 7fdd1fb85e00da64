/*
 * Holds a named game time setup with base and per-move durations for each side, parcelable so it
 * fits into a Bundle.
 */
package com.vanniktech.feature.chessclock

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.time.Duration

@Parcelize
data class AddGameTimeUiState(
  val name: String,
  val timeA: Duration,
  val timeB: Duration,
  val timePerMoveA: Duration,
  val timePerMoveB: Duration,
) : Parcelable
