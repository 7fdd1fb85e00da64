/*
 * Drives RealGameTimeEngine on a TestScheduler, so time passes only through advanceTimeBy. Each
 * test builds an engine whose two sides share one start time and one per-move increment. It
 * subscribes test observers to the time, move, turn and pause streams, then hits, pauses and
 * advances, checking the last value of each stream. The engine is disposed at the end, or disposes
 * itself when a side runs out.
 */
package com.vanniktech.chessclock.engine

import com.vanniktech.chessclock.io.model.GameTime
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit.MILLISECONDS

class RealGameTimeEngineTest {
  private val scheduler = TestScheduler()

  /**
   * A null perMove gives no increment; both sides get the same values.
   */
  private fun engine(millis: Long, perMove: Long?) = RealGameTimeEngine(GameTime("id", "name", millis, millis, perMove, perMove), scheduler)

  @Test fun turnsCountDownWithFischerIncrementsAndMoves() {
    val engine = engine(60_000, 2_000)
    val timeA = engine.timePlayerA().test()
    val timeB = engine.timePlayerB().test()
    val movesA = engine.movesPlayerA().test()
    val turns = engine.turnChanges().test()

    engine.playerHitA() // A ends the turn: A gets the increment, B's clock runs.
    scheduler.advanceTimeBy(1_000, MILLISECONDS)
    // A's move adds its 2 000 increment to 60 000; B lost the one elapsed second, leaving 59 000.
    assertEquals(62_000L, timeA.values().last())
    assertEquals(59_000L, timeB.values().last())
    movesA.assertValues(0, 1)
    assertEquals(1, turns.valueCount())

    engine.playerHitA() // A hitting again during B's turn changes nothing.
    movesA.assertValues(0, 1)

    engine.playerHitB()
    scheduler.advanceTimeBy(500, MILLISECONDS)
    // B's hit adds 2 000 to B's 59 000, giving 61 000; A then runs 500 ms, from 62 000 down to 61
    // 500.
    assertEquals(61_500L, timeA.values().last())
    assertEquals(61_000L, timeB.values().last())
    engine.dispose()
  }

  @Test fun pauseStopsTheClockAndPlayResumesWithoutAMove() {
    val engine = engine(60_000, null)
    val timeB = engine.timePlayerB().test()
    val pauses = engine.pauseChanges().test()
    val movesA = engine.movesPlayerA().test()

    engine.playerHitA()
    scheduler.advanceTimeBy(1_000, MILLISECONDS)
    engine.pause()
    scheduler.advanceTimeBy(5_000, MILLISECONDS)
    // B ran for one second before the pause; the five paused seconds cost nothing.
    assertEquals(59_000L, timeB.values().last())

    engine.play()
    scheduler.advanceTimeBy(1_000, MILLISECONDS)
    // Play resumes B's turn, 59 000 down to 58 000, and A's move count stays at 1.
    assertEquals(58_000L, timeB.values().last())
    movesA.assertValues(0, 1)
    // The engine starts paused; the first hit emits false, pause emits true and play emits false.
    pauses.assertValues(true, false, true, false)
    engine.dispose()
  }

  @Test fun timeOverCompletesThatSideAndStopsTheEngine() {
    val engine = engine(2_000, null)
    val timeA = engine.timePlayerA().test()
    val timeB = engine.timePlayerB().test()

    engine.playerHitB() // A's clock runs.
    scheduler.advanceTimeBy(1_500, MILLISECONDS)
    // 500 ms actually remain at this point.
    assertEquals(1_000L, timeA.values().last()) // The last second shows as 1000.
    scheduler.advanceTimeBy(1_000, MILLISECONDS)

    timeA.assertComplete()
    // At 2 500 ms A is past its time: the last value is zero or below. A's stream completes and
    // the engine disposes itself, while B's stream stays open.
    assertTrue(timeA.values().last() <= 0)
    timeB.assertNotComplete()
    assertTrue(engine.isDisposed)
  }
}
