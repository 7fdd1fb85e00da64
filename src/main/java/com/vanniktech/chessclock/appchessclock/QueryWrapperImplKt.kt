/*
 * Public extensions on the QueryWrapper class object that build the internal driver-backed
 * implementation and return its schema.
 */
@file:JvmName("QueryWrapperImplKt")

package com.vanniktech.chessclock.appchessclock

import com.squareup.sqldelight.db.SqlDriver
import com.vanniktech.chessclock.QueryWrapper
import kotlin.reflect.KClass

public fun KClass<QueryWrapper>.newInstance(driver: SqlDriver): QueryWrapper =
    QueryWrapperImpl(driver)

public val KClass<QueryWrapper>.schema: SqlDriver.Schema
  get() = QueryWrapperImpl.Schema
