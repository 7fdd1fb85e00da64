/*
 * Reads and writes rows of the gameTime table through a SqlDriver, turning each cursor row into a
 * GameTime or into a type built by a caller-supplied mapper. Each select method returns a Query
 * that is kept in one of three listener lists. Each write runs its statement and then calls
 * notifyQueries with all three lists, so any query being listened to runs again. The lists are
 * reached through database.gameTimeQueries rather than through this instance. Columns are read by
 * position, so the table must keep the order id, name, timeMillisA, timeMillisB,
 * timeMillisPerMoveA, timeMillisPerMoveB.
 */
package com.vanniktech.chessclock.appchessclock

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import com.vanniktech.chessclock.io.model.GameTime
import com.vanniktech.chessclock.io.model.GameTimeQueries

internal class GameTimeQueriesImpl(private val database: QueryWrapperImpl, private val driver: SqlDriver) : TransacterImpl(driver),
    GameTimeQueries {
  /**
   * Holds the Query objects created by selectAll, and every write in this class passes the list to
   * notifyQueries.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectByName: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Rows are sorted by timeMillisA, then timeMillisB, then the per-move values. The first four
   * columns are forced non-null with !!, so a null there throws, while the two per-move columns
   * may come back null.
   */
  override fun <T : Any> selectAll(mapper: (id: String, name: String, timeMillisA: Long, timeMillisB: Long, timeMillisPerMoveA: Long?, timeMillisPerMoveB: Long?) -> T): Query<T> = Query(-52174527, selectAll, driver, "GameTime.sq", "selectAll", """
  |SELECT *
  |  FROM gameTime
  |  ORDER BY timeMillisA, timeMillisB, timeMillisPerMoveA, timeMillisPerMoveB
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4),
      cursor.getLong(5)
    )
  }

  /**
   * Uses the GameTime constructor as the mapper, so each row becomes one GameTime.
   */
  override fun selectAll(): Query<GameTime> = selectAll { id, name, timeMillisA, timeMillisB, timeMillisPerMoveA, timeMillisPerMoveB ->
    GameTime(
      id,
      name,
      timeMillisA,
      timeMillisB,
      timeMillisPerMoveA,
      timeMillisPerMoveB
    )
  }

  /**
   * Unlike selectAll, this builds a SelectByIdQuery, which binds id again each time it executes.
   */
  override fun <T : Any> selectById(id: String, mapper: (id: String, name: String, timeMillisA: Long, timeMillisB: Long, timeMillisPerMoveA: Long?, timeMillisPerMoveB: Long?) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4),
      cursor.getLong(5)
    )
  }

  override fun selectById(id: String): Query<GameTime> = selectById(id) { id_, name, timeMillisA, timeMillisB, timeMillisPerMoveA, timeMillisPerMoveB ->
    GameTime(
      id_,
      name,
      timeMillisA,
      timeMillisB,
      timeMillisPerMoveA,
      timeMillisPerMoveB
    )
  }

  override fun <T : Any> selectByName(name: String, mapper: (id: String, name: String, timeMillisA: Long, timeMillisB: Long, timeMillisPerMoveA: Long?, timeMillisPerMoveB: Long?) -> T): Query<T> = SelectByNameQuery(name) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!,
      cursor.getLong(4),
      cursor.getLong(5)
    )
  }

  override fun selectByName(name: String): Query<GameTime> = selectByName(name) { id, name_, timeMillisA, timeMillisB, timeMillisPerMoveA, timeMillisPerMoveB ->
    GameTime(
      id,
      name_,
      timeMillisA,
      timeMillisB,
      timeMillisPerMoveA,
      timeMillisPerMoveB
    )
  }

  /**
   * INSERT OR REPLACE replaces any row whose key conflicts instead of failing. VALUES has no
   * column list, so the six values bind by position and must follow the table's column order.
   */
  override fun upsert(gameTime: GameTime) {
    driver.execute(1247222899, """
    |INSERT OR REPLACE INTO gameTime
    |VALUES (?, ?, ?, ?, ?, ?)
    """.trimMargin(), 6) {
      bindString(1, gameTime.id)
      bindString(2, gameTime.name)
      bindLong(3, gameTime.timeMillisA)
      bindLong(4, gameTime.timeMillisB)
      bindLong(5, gameTime.timeMillisPerMoveA)
      bindLong(6, gameTime.timeMillisPerMoveB)
    }
    notifyQueries(1247222899) {
      database.gameTimeQueries.selectById + database.gameTimeQueries.selectAll +
          database.gameTimeQueries.selectByName
    }
  }

  /**
   * An id that matches no row deletes nothing, but listeners are still notified.
   */
  override fun deleteById(id: String) {
    driver.execute(1803176289, """
    |DELETE
    |  FROM gameTime
    |  WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(1803176289) {
      database.gameTimeQueries.selectById + database.gameTimeQueries.selectAll +
          database.gameTimeQueries.selectByName
    }
  }

  /**
   * Values bind in the order the SET clause lists them, where timeMillisPerMoveA comes before
   * timeMillisB. That differs from the table's order, so callers passing arguments by position
   * must follow this signature. If no row has the id, nothing changes.
   */
  override fun updateById(
    name: String,
    timeMillisA: Long,
    timeMillisPerMoveA: Long?,
    timeMillisB: Long,
    timeMillisPerMoveB: Long?,
    id: String
  ) {
    driver.execute(-257344129, """
    |UPDATE gameTime
    |  SET name = ?, timeMillisA = ?, timeMillisPerMoveA = ?, timeMillisB = ?, timeMillisPerMoveB = ?
    |  WHERE id = ?
    """.trimMargin(), 6) {
      bindString(1, name)
      bindLong(2, timeMillisA)
      bindLong(3, timeMillisPerMoveA)
      bindLong(4, timeMillisB)
      bindLong(5, timeMillisPerMoveB)
      bindString(6, id)
    }
    notifyQueries(-257344129) {
      database.gameTimeQueries.selectById + database.gameTimeQueries.selectAll +
          database.gameTimeQueries.selectByName
    }
  }

  /**
   * Runs against a single id, and LIMIT 1 caps the result at one row. Because it is registered in
   * selectById, writes make it run again.
   */
  private inner class SelectByIdQuery<out T : Any>(
    val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectById, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(-1617369038, """
    |SELECT *
    |  FROM gameTime
    |  WHERE id = ?
    |  LIMIT 1
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    override fun toString(): String = "GameTime.sq:selectById"
  }

  /**
   * If several rows share a name, LIMIT 1 returns only one of them, and with no ORDER BY the
   * choice of row is not fixed.
   */
  private inner class SelectByNameQuery<out T : Any>(
    val name: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectByName, mapper) {
    override fun execute(): SqlCursor = driver.executeQuery(486665186, """
    |SELECT *
    |  FROM gameTime
    |  WHERE name = ?
    |  LIMIT 1
    """.trimMargin(), 1) {
      bindString(1, name)
    }

    override fun toString(): String = "GameTime.sq:selectByName"
  }
}
