package com.vanniktech.chessclock

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What Android does when it starts the app: content providers first (WorkManager), then the launcher's activity. */
object Host {
  val application get() = RuntimeEnvironment.getApplication() as ChessClockApplication

  fun <T : Activity> launch(intent: Intent? = null): T {
    Robolectric.setupContentProvider(InitializationProvider::class.java, "${application.packageName}.androidx-startup")
    val launch = intent ?: requireNotNull(application.packageManager.getLaunchIntentForPackage(application.packageName))
    @Suppress("UNCHECKED_CAST")
    val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<T>, launch).setup().get()
    idle()
    return activity
  }

  fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
