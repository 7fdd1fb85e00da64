/*
 * Exposes game time queries and transactions over a SqlDriver, with schema and instance creation
 * delegated to generated extensions.
 */
package com.vanniktech.chessclock

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver
import com.vanniktech.chessclock.appchessclock.newInstance
import com.vanniktech.chessclock.appchessclock.schema
import com.vanniktech.chessclock.io.model.GameTimeQueries

interface QueryWrapper :
  Transacter {
  val gameTimeQueries: GameTimeQueries

  companion object {
    val schema: SqlDriver.Schema
      get() = QueryWrapper::class.schema

    /**
     * Lets callers write QueryWrapper(driver) like a constructor call.
     */
    operator fun invoke(driver: SqlDriver): QueryWrapper = QueryWrapper::class.newInstance(driver)
  }
}
