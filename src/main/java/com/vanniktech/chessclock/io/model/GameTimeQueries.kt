/*
 * Declares the reads and writes for stored game times, and extends Transacter so callers can group
 * several calls in one transaction. Each select comes in two forms. One returns GameTime rows, and
 * the other takes a mapper that receives the six columns in GameTime's order and builds any
 * non-null type.
 */
package com.vanniktech.chessclock.io.model

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface GameTimeQueries : Transacter {
  fun selectAll(): Query<GameTime>

  fun <T : Any> selectAll(mapper: (id: String,name: String,timeMillisA: Long,timeMillisB: Long,timeMillisPerMoveA: Long?,timeMillisPerMoveB: Long?) -> T
  ): Query<T>

  fun selectById(id: String): Query<GameTime>

  fun <T : Any> selectById(id: String, mapper: (id: String,name: String,timeMillisA: Long,timeMillisB: Long,timeMillisPerMoveA: Long?,timeMillisPerMoveB: Long?) -> T
  ): Query<T>

  fun selectByName(name: String): Query<GameTime>

  fun <T : Any> selectByName(name: String, mapper: (id: String,name: String,timeMillisA: Long,timeMillisB: Long,timeMillisPerMoveA: Long?,timeMillisPerMoveB: Long?) -> T
  ): Query<T>

  fun upsert(gameTime: GameTime)

  /**
   * Unlike GameTime's order, the parameters here interleave each side's time with its per-move
   * time, and id comes last, so positional callers must follow this order.
   */
  fun updateById(
    name: String,
    timeMillisA: Long,
    timeMillisPerMoveA: Long?,
    timeMillisB: Long,
    timeMillisPerMoveB: Long?,
    id: String
  )

  fun deleteById(id: String)
}
