/*
 * Starts the app in Robolectric the way the system does, and holds the helpers the tests share.
 * launch first sets up the androidx startup provider so its initializers run, then builds, sets up
 * and returns the activity that the given or launcher intent names, and finally idles the main
 * looper. idle and waitFor drain that looper, shown reads a clock face's private text, and
 * tapNavigation taps a toolbar's navigation button.
 */
package com.vanniktech.chessclock

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.startup.InitializationProvider
import com.vanniktech.ui.chessclock.ClockTimeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What Android does when it starts the app: content providers first (WorkManager), then the launcher's activity. */
object Host {
  val application get() = RuntimeEnvironment.getApplication() as ChessClockApplication

  fun <T : Activity> launch(intent: Intent? = null): T {
    // This runs on every launch, so several launches in one test set up the provider each time.
    Robolectric.setupContentProvider(InitializationProvider::class.java, "${application.packageName}.androidx-startup")
    // Without an intent the package's launcher intent is used; requireNotNull fails if the
    // manifest declares none.
    val launch = intent ?: requireNotNull(application.packageManager.getLaunchIntentForPackage(application.packageName))
    @Suppress("UNCHECKED_CAST")
    val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<T>, launch).setup().get()
    idle()
    return activity
  }

  fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /** Runs the main looper until [condition] holds: the database answers on its own threads. */
  fun waitFor(condition: () -> Boolean) {
    // Allows up to 500 rounds with 10 ms sleeps, about five seconds of wall time; if the condition
    // never holds, the final assertTrue fails.
    repeat(500) { idle(); if (condition()) return; Thread.sleep(10) }
    assertTrue(condition())
  }
}

/** What a clock face shows: ClockTimeView draws its text and keeps it to itself. */
val ClockTimeView.shown get() = ClockTimeView::class.java.getDeclaredField("text").apply { isAccessible = true }.get(this) as String?

/** Taps the toolbar's navigation button as a user does: it must show [icon] and be described as [description]. */
fun Activity.tapNavigation(description: String, icon: Int) {
  // The search matches content descriptions; single() requires exactly one match, and the cast
  // requires that match to be an ImageButton.
  val button = ArrayList<View>().also { window.decorView.findViewsWithText(it, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single() as ImageButton
  assertTrue(button.isShown)
  assertEquals(icon, shadowOf(button.drawable).createdFromResId)
  button.performClick()
  // The tap must finish the activity.
  assertTrue(isFinishing)
}
