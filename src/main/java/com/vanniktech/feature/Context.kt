/*
 * Reads a debug flag that the application context provides as a named service, and optional intent
 * extras that give null when missing or of another type.
 */
package com.vanniktech.feature

import android.content.Context
import android.content.Intent

val Context.isDebug: Boolean get() = applicationContext.getSystemService("IsDebug") as Boolean

fun Intent.optLongExtra(name: String): Long? = extras?.get(name) as? Long

fun Intent.optStringExtra(name: String): String? = extras?.get(name) as? String
