/*
 * Joins tag and message with ": " into one crash reporter log line, or uses the message alone
 * without a tag, and records the throwable when there is one.
 */
package com.vanniktech.logging.firebase

import com.vanniktech.logging.ThrowableRecorder
import com.vanniktech.stub.crashreporting.CrashReporter
import timber.log.Timber

/** Hands what all recorders agree to record to the crash reporter. */
class FirebaseCrashlyticsTree(private val recorders: List<ThrowableRecorder>) : Timber.Tree() {
  override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
    // An empty recorder list lets everything through, since all() is true on an empty list.
    if (recorders.all { it.shouldRecord(priority, t) }) {
      CrashReporter.log(listOfNotNull(tag, message).joinToString(": "))
      if (t != null) CrashReporter.recordException(t)
    }
  }
}
