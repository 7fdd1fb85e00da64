package com.vanniktech.feature.chessclock

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlin.time.Duration

/**
 * Despite the Millis names, each of these fields holds a Duration.
 */
@Parcelize
data class AddGameTimeUiState(
  val name: String,
  val timeMillisA: Duration,
  val timeMillisB: Duration,
  val timeMillisPerMoveA: Duration,
  val timeMillisPerMoveB: Duration,
) : Parcelable
