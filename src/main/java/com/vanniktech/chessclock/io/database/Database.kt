/*
 * Declares the storage contract for GameTime presets, each with a name and per-side times and
 * optional per-move times. Most operations return RxJava types, so work runs when subscribed, and
 * each is marked so an ignored result gets flagged.
 */
package com.vanniktech.chessclock.io.database

import com.vanniktech.chessclock.io.model.GameTime
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.annotations.CheckReturnValue

public interface Database {
  @CheckReturnValue
  public fun getBlitz(): Single<GameTime>

  /**
   * Being a Maybe, it may complete without emitting, so callers must handle an absent id.
   */
  @CheckReturnValue
  public fun findGameTimeById(id: String): Maybe<GameTime>

  /**
   * Emits whole lists rather than single items.
   */
  @CheckReturnValue
  public fun gameTimes(): Observable<List<GameTime>>

  /**
   * Unlike findGameTimeById, this returns synchronously; an unknown id gives null.
   */
  @CheckReturnValue
  public fun gameTimeById(id: String): GameTime?

  @CheckReturnValue
  public fun addGameTime(
      name: String,
      timeMillisA: Long,
      timeMillisPerMoveA: Long?,
      timeMillisB: Long,
      timeMillisPerMoveB: Long?,
  ): Single<GameTime>

  @CheckReturnValue
  public fun deleteGameTime(gameTime: GameTime): Completable

  /**
   * Takes the same fields as addGameTime, plus the id of the preset to change.
   */
  @CheckReturnValue
  public fun updateGameTime(
      id: String,
      name: String,
      timeMillisA: Long,
      timeMillisPerMoveA: Long?,
      timeMillisB: Long,
      timeMillisPerMoveB: Long?,
  ): Single<GameTime>
}
