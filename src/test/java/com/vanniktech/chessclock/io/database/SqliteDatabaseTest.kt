/*
 * Runs SqliteDatabase on Robolectric with a trampoline scheduler, so its Rx work runs on the
 * calling thread and blocking calls and test observers see results at once. The tests cover the
 * seven default game times and getBlitz storing Blitz again after it is deleted. They also cover
 * adding, updating and deleting with the live gameTimes() list, and opening a file at schema
 * version 3.
 */
package com.vanniktech.chessclock.io.database

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import org.robolectric.RuntimeEnvironment
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SqliteDatabaseTest {
  private val context = RuntimeEnvironment.getApplication()
  private val database = SqliteDatabase(context, Schedulers.trampoline())

  @Test fun createdWithTheSevenDefaultsAndBlitz() {
    val names = database.gameTimes().blockingFirst().map { it.name }
    assertEquals(listOf("Bullet", "Bullet Fischer", "Rapid Blitz", "Blitz Fischer", "Blitz", "Rapid Fischer", "Rapid"), names)

    val blitz = database.getBlitz().blockingGet()
    // 300 000 ms is five minutes for A, with no increment; the second default, Bullet Fischer, has
    // 1 000 ms per move.
    assertEquals(300_000L, blitz.timeMillisA)
    assertNull(blitz.timeMillisPerMoveA)
    assertEquals(1_000L, database.gameTimes().blockingFirst()[1].timeMillisPerMoveA)
  }

  @Test fun addUpdateDeleteAndFind() {
    // Subscribed before any change, so values() collects every list the stream emits; last() is
    // the list after the latest change.
    val live = database.gameTimes().test()
    val added = database.addGameTime("Mine", 60_000, 1_000, 30_000, null).blockingGet()
    assertEquals(added, database.findGameTimeById(added.id).blockingGet())
    assertEquals(8, live.values().last().size)

    val updated = database.updateGameTime(added.id, "Yours", 90_000, 0, 90_000, null).blockingGet()
    assertEquals(updated.copy(timeMillisPerMoveA = null), database.gameTimeById(added.id)) // 0 reads back as none.
    assertEquals(8, live.values().last().size)

    database.deleteGameTime(updated).blockingAwait()
    assertEquals(7, live.values().last().size)
    assertNull(database.gameTimeById(added.id))
    // An unknown id gives a Maybe that completes with no value rather than an error.
    database.findGameTimeById(added.id).test().assertNoValues().assertComplete()
  }

  @Test fun blitzIsStoredAgainWhenGone() {
    val blitz = database.getBlitz().blockingGet()
    database.deleteGameTime(blitz).blockingAwait()

    val again = database.getBlitz().blockingGet()
    // The Blitz stored again has a new id but the same name and times.
    assertNotEquals(blitz.id, again.id)
    assertEquals(blitz.copy(id = again.id), again)
    assertEquals(again, database.findGameTimeById(again.id).blockingGet())
  }

  @Test fun migratesTheGameTimesOfVersionThree() {
    // The databases folder is made first so the file can be opened, and use closes the file before
    // SqliteDatabase opens it.
    SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("Old.db").apply { parentFile!!.mkdirs() }, null).use {
      it.execSQL("CREATE TABLE game_time (id TEXT NOT NULL PRIMARY KEY, name TEXT NOT NULL, timeMillisA INTEGER NOT NULL, timeMillisB INTEGER NOT NULL, timeMillisPerMoveA INTEGER, timeMillisPerMoveB INTEGER)")
      it.execSQL("INSERT INTO game_time VALUES ('old', 'Old', 1000, 2000, 0, 5)")
      // The file is marked as schema version 3 for the next open. Its per-move 0 for A then reads
      // back as null, while 5 for B stays 5.
      it.version = 3
    }

    val migrated = SqliteDatabase(context, Schedulers.trampoline(), "Old.db").gameTimes().blockingFirst()
    assertEquals(1, migrated.size)
    assertEquals("Old", migrated[0].name)
    assertNull(migrated[0].timeMillisPerMoveA)
    assertEquals(5L, migrated[0].timeMillisPerMoveB)
  }
}
