/*
 * Builds the SQLDelight database wrapper over a SqlDriver, handing the driver and its own
 * transaction handling to the gameTime queries. Its nested Schema creates the gameTime table on a
 * fresh database and upgrades older ones to version 4.
 */
package com.vanniktech.chessclock.appchessclock

import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.vanniktech.chessclock.QueryWrapper

internal class QueryWrapperImpl(
    driver: SqlDriver
) : TransacterImpl(driver), QueryWrapper {
  override val gameTimeQueries: GameTimeQueriesImpl = GameTimeQueriesImpl(this, driver)

  object Schema : SqlDriver.Schema {
    // Databases below this version go through migrate instead of create.
    override val version: Int
      get() = 4

    override fun create(driver: SqlDriver) {
      driver.execute(null, """CREATE TABLE gameTime (
        |  id TEXT NOT NULL PRIMARY KEY,
        |  name TEXT NOT NULL,
        |  timeMillisA INTEGER NOT NULL,
        |  timeMillisB INTEGER NOT NULL,
        |  timeMillisPerMoveA INTEGER,
        |  timeMillisPerMoveB INTEGER
        |)
        """.trimMargin(), 0)
    }

    override fun migrate(driver: SqlDriver, oldVersion: Int, newVersion: Int) {
      // Runs once for any upgrade that crosses from 3 or lower to above 3. It copies every
      // game_time row into a new table, then drops the old one and renames the copy to gameTime.
      if (oldVersion <= 3 && newVersion > 3) {
        driver.execute(null, """CREATE TABLE game_time2 (
        |  id TEXT NOT NULL PRIMARY KEY,
        |  name TEXT NOT NULL,
        |  timeMillisA INTEGER NOT NULL,
        |  timeMillisB INTEGER NOT NULL,
        |  timeMillisPerMoveA INTEGER,
        |  timeMillisPerMoveB INTEGER
        |)
        """.trimMargin(), 0)
        // SELECT * copies by position, so game_time must have these six columns in this same
        // order.
        driver.execute(null, """INSERT INTO game_time2
        |SELECT * FROM game_time
        """.trimMargin(), 0)
        driver.execute(null, "DROP TABLE game_time", 0)
        driver.execute(null, "ALTER TABLE game_time2 RENAME TO gameTime", 0)
      }
    }
  }
}
