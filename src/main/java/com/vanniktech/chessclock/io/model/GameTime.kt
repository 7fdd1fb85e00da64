/*
 * Describes one clock setup, keyed by id: a starting time for each side, A and B, plus an optional
 * per-move time for each.
 */
package com.vanniktech.chessclock.io.model

data class GameTime(
  val id: String,
  val name: String,
  val timeMillisA: Long,
  val timeMillisB: Long,
  val timeMillisPerMoveA: Long?,
  val timeMillisPerMoveB: Long?,
) {
  /**
   * trimMargin strips everything up to each bar, which leaves one field per line.
   */
  override fun toString(): String {
    return """
      |GameTime [
      |  id: $id
      |  name: $name
      |  timeMillisA: $timeMillisA
      |  timeMillisB: $timeMillisB
      |  timeMillisPerMoveA: $timeMillisPerMoveA
      |  timeMillisPerMoveB: $timeMillisPerMoveB
      |]
      """.trimMargin()
  }
}
