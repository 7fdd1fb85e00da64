/*
 * Base AppCompat activity that enables edge-to-edge drawing and derives dark mode from the
 * night-mode setting. On API levels below 34, finish also applies the animations() transition.
 */
package com.vanniktech.ui

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode
import darkmode.DarkModeAware
import disposal.DisposableBag
import widgets.animations

/**
 * Base activity which draws edge to edge and plays its own transition when finishing.
 */
abstract class Activity : AppCompatActivity(), DarkModeAware {
  private val disposables = DisposableBag()

  /**
   * MODE_NIGHT_YES and MODE_NIGHT_NO decide the result directly. Any other default night mode
   * falls back to the current configuration.
   */
  final override fun isDarkTheme() = when (getDefaultNightMode()) {
    MODE_NIGHT_YES -> true
    MODE_NIGHT_NO -> false
    else -> when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
      Configuration.UI_MODE_NIGHT_YES -> true
      else -> false
    }
  }

  final override fun finish() {
    super.finish()

    // Newer versions handle the transition differently.
    if (Build.VERSION.SDK_INT < 34) {
      val transition = animations()
      overridePendingTransition(transition.enterAnim, transition.exitAnim)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Runs before super.onCreate, so the window is set up for edge-to-edge before the activity's
    // content is created.
    enableEdgeToEdge()

    super.onCreate(savedInstanceState)
  }

  final override fun onDestroy() {
    disposables.clear()

    super.onDestroy()
  }
}
