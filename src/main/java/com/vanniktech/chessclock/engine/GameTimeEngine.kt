/*
 * Declares a two-player clock that is paused, resumed and advanced by each player's hit. It
 * reports pause state, remaining times, move counts and turn changes as Rx streams, and it is
 * Disposable.
 */
package com.vanniktech.chessclock.engine

import io.reactivex.Observable
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.Disposable

interface GameTimeEngine : Disposable {
    fun pause()
    fun play()

    fun playerHitA()
    fun playerHitB()

    @CheckReturnValue
    fun pauseChanges(): Observable<Boolean>
    @CheckReturnValue
    fun timePlayerA(): Observable<Long>
    @CheckReturnValue
    fun timePlayerB(): Observable<Long>
    @CheckReturnValue
    fun movesPlayerA(): Observable<Int>
    @CheckReturnValue
    fun movesPlayerB(): Observable<Int>

    @CheckReturnValue
    fun turnChanges(): Observable<Unit>
}
