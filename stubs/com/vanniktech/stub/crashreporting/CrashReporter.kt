// Stand-in for the crash-reporting service: keeps what it is given in memory and in logcat, sends nothing.
package com.vanniktech.stub.crashreporting

import android.util.Log

object CrashReporter {
  private const val MAX_REPORTS = 100
  private val kept = ArrayDeque<String>()

  /** The latest logs and recorded exceptions, oldest first. */
  val reports: List<String> get() = synchronized(kept) { kept.toList() }

  fun log(message: String) {
    keep(message)
    Log.i("CrashReporter", message)
  }

  fun recordException(throwable: Throwable) {
    keep(throwable.stackTraceToString())
    Log.w("CrashReporter", "Recorded", throwable)
  }

  private fun keep(report: String) = synchronized(kept) {
    if (kept.size == MAX_REPORTS) kept.removeFirst()
    kept.addLast(report)
  }
}
