/*
 * Runs a chess clock on an Rx scheduler. A hit switches the active state, and one interval timer
 * ticks every 4 ms, subtracting the time since the last tick or hit from the active player.
 * Per-move increments go to the player who just moved, and move counters advance only on real
 * moves, not on resume. Times, counts and pause state flow through BehaviorSubjects, so late
 * subscribers get the latest value.
 */
package com.vanniktech.chessclock.engine

import com.vanniktech.chessclock.io.model.GameTime
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class RealGameTimeEngine(private val gameTime: GameTime, private val scheduler: Scheduler) : GameTimeEngine {
    private var disposable: Disposable? = null

    /**
     * Milliseconds left; a tick subtracts the full elapsed time, so this can drop below zero.
     */
    private var remainingTimePlayerA: Long = gameTime.timeMillisA
    private var remainingTimePlayerB: Long = gameTime.timeMillisB
    private val subjectTimePlayerA = BehaviorSubject.create<Long>()
    private val subjectTimePlayerB = BehaviorSubject.create<Long>()

    private var movesPlayerA = 0
    private var movesPlayerB = 0
    private val subjectMovesPlayerA = BehaviorSubject.create<Int>()
    private val subjectMovesPlayerB = BehaviorSubject.create<Int>()

    private val pause: BehaviorSubject<Boolean> = BehaviorSubject.create()


    /**
     * Holds one of the STATE_ constants and starts paused.
     */
    private var state = AtomicInteger(STATE_PAUSE)
    /**
     * Scheduler time of the last hit or tick; each tick swaps in the current time and charges the
     * difference.
     */
    private var lastHit = AtomicLong(0L)
    // State to resume with after a pause.
    private var previousState = STATE_PLAYER_B_TURN


    init {
        subjectTimePlayerA.onNext(remainingTimePlayerA)
        subjectTimePlayerB.onNext(remainingTimePlayerB)

        pause.onNext(true)

        subjectMovesPlayerA.onNext(movesPlayerA)
        subjectMovesPlayerB.onNext(movesPlayerB)
    }

    /**
     * The timer keeps running; ticks simply do nothing while the state is paused.
     */
    override fun pause() {
        // A pause while already paused keeps the state to resume with.
        if (state.get() != STATE_PAUSE) previousState = state.get()
        state.set(STATE_PAUSE)
        pause.onNext(true)
    }

    /**
     * Resumes the saved turn as a non-real move, so no counter or increment changes. Before any
     * pause, this starts B's clock.
     */
    override fun play() {
        hit(previousState, isRealMove = false)
        pause.onNext(false)
    }

    /**
     * A's hit hands the turn to B, counting A's move and adding A's per-move time.
     */
    override fun playerHitA() = hit(STATE_PLAYER_B_TURN)
    override fun playerHitB() = hit(STATE_PLAYER_A_TURN)

    @CheckReturnValue
    override fun pauseChanges(): Observable<Boolean> = pause.distinctUntilChanged()

    @CheckReturnValue
    override fun timePlayerA(): BehaviorSubject<Long> = subjectTimePlayerA

    @CheckReturnValue
    override fun timePlayerB(): BehaviorSubject<Long> = subjectTimePlayerB

    @CheckReturnValue
    override fun movesPlayerA(): Observable<Int> = subjectMovesPlayerA.distinctUntilChanged()

    @CheckReturnValue
    override fun movesPlayerB(): Observable<Int> = subjectMovesPlayerB.distinctUntilChanged()


    @CheckReturnValue
    override fun turnChanges(): Observable<Unit> = movesPlayerA()
            .mergeWith(movesPlayerB())
            .filter { it != 0 }
            .map { }


    override fun dispose() {
        disposable?.dispose()
    }

    /**
     * Reports true until the timer has first been started.
     */
    override fun isDisposed(): Boolean = disposable?.isDisposed ?: true

    private fun hit(newState: Int, isRealMove: Boolean = true) {
        if (state.get() != newState) {
            state.set(newState)

            // The timer is created on the first state change and then reused across pauses and
            // turns.
            if (disposable == null) {
                disposable = Observable.interval(INTERNAL_INTERVAL, TimeUnit.MILLISECONDS, scheduler)
                        .subscribe({
                            val state = state.get()
                            // Paused ticks return before touching lastHit.
                            if (state == STATE_PAUSE) return@subscribe

                            val currentTime = scheduler.now(TimeUnit.MILLISECONDS)

                            val diff = currentTime - lastHit.getAndSet(currentTime)

                            when (state) {
                                STATE_PLAYER_A_TURN -> {
                                    remainingTimePlayerA -= diff
                                    subjectTimePlayerA.emitTime(remainingTimePlayerA)
                                }
                                STATE_PLAYER_B_TURN -> {
                                    remainingTimePlayerB -= diff
                                    subjectTimePlayerB.emitTime(remainingTimePlayerB)
                                }
                            }

                        }, {
                            subjectTimePlayerA.onError(it)
                            subjectTimePlayerB.onError(it)
                        })
            }
            // Switching to A's turn means B just moved.
            if (newState == STATE_PLAYER_A_TURN) {
                subjectMovesPlayerB.onNext(if (isRealMove) ++movesPlayerB else movesPlayerB)

                if (isRealMove) {
                    gameTime.timeMillisPerMoveB?.let {
                        remainingTimePlayerB += it
                        subjectTimePlayerB.emitTime(remainingTimePlayerB)
                    }
                }
            }
            if (newState == STATE_PLAYER_B_TURN) {
                subjectMovesPlayerA.onNext(if (isRealMove) ++movesPlayerA else movesPlayerA)

                if (isRealMove) {
                    gameTime.timeMillisPerMoveA?.let {
                        remainingTimePlayerA += it
                        subjectTimePlayerA.emitTime(remainingTimePlayerA)
                    }
                }
            }
            // Resetting here means time spent paused or before the hit is not charged. For
            // example, a hit at 1000 and a tick at 1004 subtract 4 ms from the new player.
            lastHit.set(scheduler.now(TimeUnit.MILLISECONDS))
            pause.onNext(false)
        }
    }

    internal fun Subject<Long>.emitTime(time: Long) {
        onNext(if (time !in cappedRange) time else CAPPED_VALUE)

        // When time reaches zero, that player's stream completes and the engine's timer is
        // disposed.
        if (time <= 0) {
            onComplete()
            if (!isDisposed()) dispose()
        }
    }

    companion object {
        /**
         * Tick period in milliseconds.
         */
        const val INTERNAL_INTERVAL = 4L
        const val CAPPED_VALUE = 1000L
        internal val cappedRange = 1..CAPPED_VALUE

        /**
         * Values held by state and previousState.
         */
        const val STATE_PAUSE = 0
        const val STATE_PLAYER_A_TURN = 1
        const val STATE_PLAYER_B_TURN = 2
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class State
}
