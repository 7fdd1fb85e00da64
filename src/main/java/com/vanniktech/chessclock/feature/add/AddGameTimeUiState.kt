/*
 * Holds the editable fields of a game time as parcelable UI state. The state starts empty or is
 * copied from an optional GameTime, with zero for each missing value. It reports whether the two
 * sides differ in time or in time per move.
 */
package com.vanniktech.chessclock.feature.add

import android.os.Parcelable
import com.vanniktech.chessclock.io.model.GameTime
import kotlinx.parcelize.Parcelize

@Parcelize
data class AddGameTimeUiState(
    val name: String = "",
    val timeMillisA: Long = 0,
    val timeMillisB: Long = 0,
    val timeMillisPerMoveA: Long = 0,
    val timeMillisPerMoveB: Long = 0,
) : Parcelable {
    constructor(gameTime: GameTime?) : this(
        name = gameTime?.name ?: "",
        timeMillisA = gameTime?.timeMillisA ?: 0,
        timeMillisB = gameTime?.timeMillisB ?: 0,
        timeMillisPerMoveA = gameTime?.timeMillisPerMoveA ?: 0,
        timeMillisPerMoveB = gameTime?.timeMillisPerMoveB ?: 0,
    )

    /**
     * Example: A=300000 and B=0 count as the same, so this is false; A=0 and B=60000 count as
     * different, so it is true.
     */
    fun hasDifferentTime(): Boolean = !areSame(timeMillisA, timeMillisB)

    fun hasDifferentTimePerMove(): Boolean = !areSame(timeMillisPerMoveA, timeMillisPerMoveB)

    // A zero value for B counts as "same as A".
    private fun areSame(a: Long, b: Long): Boolean = a == b || (a != 0L && b == 0L)
}
