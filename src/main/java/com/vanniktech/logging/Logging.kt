/*
 * Holds the Timber trees and the crash-recording rule. DefaultThrowableRecorder passes warnings
 * and above. FileLoggingTree appends each loggable line to a file named by today's local date and
 * creates the directory as needed.
 */
package com.vanniktech.logging

import android.util.Log
import java.io.File
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import timber.log.Timber

class DebugTree : Timber.DebugTree()

/** Decides whether a log call's throwable goes to the crash reporter; every recorder must agree. */
interface ThrowableRecorder {
  fun shouldRecord(priority: Int, throwable: Throwable?): Boolean
}

object DefaultThrowableRecorder : ThrowableRecorder {
  override fun shouldRecord(priority: Int, throwable: Throwable?) = priority >= Log.WARN
}

/** Appends each line at or above [level] to a file per day under [dir], e.g. 2024-05-01.log. */
class FileLoggingTree(
  private val dir: File,
  private val level: Int,
) : Timber.Tree() {
  override fun isLoggable(tag: String?, priority: Int) = priority >= level

  /**
   * Synchronized, so lines from different threads are written one after another.
   */
  @Synchronized override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
    val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
    dir.mkdirs()
    // Each line starts with the local time and one letter picked by the priority minus
    // Log.VERBOSE.
    File(dir, "${now.date}.log").appendText("$now ${"VDIWEA"[priority - Log.VERBOSE]}/${tag.orEmpty()}: $message\n")
  }
}
