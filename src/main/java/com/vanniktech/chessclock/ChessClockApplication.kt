/*
 * Sets up the app process. onCreate plants log trees: the debug tree and StrictMode only in debug
 * builds, Crashlytics and file logging always. It then forces light mode, starts ads and wires up
 * shortcuts. App-wide objects are built lazily on first access and shared through properties and
 * getSystemService keys. Wiring up shortcuts is what first creates the database, because the
 * shortcuts depend on it.
 */
package com.vanniktech.chessclock

import android.app.Application
import android.os.StrictMode
import android.os.StrictMode.ThreadPolicy
import android.os.StrictMode.VmPolicy
import android.util.Log.DEBUG
import android.util.Log.INFO

import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager

import com.russhwolf.settings.AndroidSettings
import com.vanniktech.chessclock.android.shortcuts.ChessClockAndroidShortcuts
import com.vanniktech.chessclock.android.shortcuts.ChessClockShortcuts
import com.vanniktech.chessclock.io.database.Database
import com.vanniktech.chessclock.io.database.SqliteDatabase
import com.vanniktech.chessclock.io.preferences.ChessClockPreferences
import com.vanniktech.chessclock.io.preferences.Preferences
import com.vanniktech.chessclock.ui.renderer.DefaultGameTimeRenderer
import com.vanniktech.feature.ads.AdsDelegateFactory
import com.vanniktech.feature.ads.initializeAds
import com.vanniktech.feature.billing.BillingThrowableRecorder
import com.vanniktech.feature.isDebug
import com.vanniktech.feature.playagain.PlayAgainDelegate
import com.vanniktech.feature.rating.AppRating
import com.vanniktech.feature.rating.RealAppRating
import com.vanniktech.logging.DebugTree
import com.vanniktech.logging.DefaultThrowableRecorder
import com.vanniktech.logging.FileLoggingTree
import com.vanniktech.logging.firebase.FirebaseCrashlyticsTree
import com.vanniktech.time.DefaultTimeRenderer
import com.vanniktech.time.TimeRenderer

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlin.LazyThreadSafetyMode.NONE

import kotlinx.datetime.Clock

import timber.log.Timber

class ChessClockApplication : Application(), PlayAgainDelegate {

  override fun onCreate() {
    super.onCreate()

    if (isDebug) {
      Timber.plant(DebugTree())
      StrictMode.setThreadPolicy(ThreadPolicy.Builder().detectAll().penaltyLog().build())
      StrictMode.setVmPolicy(VmPolicy.Builder().detectAll().penaltyLog().build())
    }

    // Sends logs to Crashlytics, recording throwables through both the default and billing
    // recorders.
    Timber.plant(FirebaseCrashlyticsTree(listOf(DefaultThrowableRecorder, BillingThrowableRecorder)))
    // Planting here forces the lazy file tree into existence, so file logging covers everything
    // from startup on.
    Timber.plant(fileLoggingTree)

    // MODE_NIGHT_NO keeps the light theme whatever the system setting is.
    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    initializeAds()

    shortcuts.wireUp()
  }

  /**
   * String keys act as a lookup for app-wide objects. "IsDebug" answers BuildConfig.DEBUG, which
   * isDebug reads, and unknown names fall through to the platform.
   */
  override fun getSystemService(name: String) = when (name) {
    "system-service-play-again-delegate" -> this
    "system-service-ad-delegate-factory" -> AdsDelegateFactory
    "IsDebug" -> BuildConfig.DEBUG
    "system-service-file-logging-tree" -> fileLoggingTree
    "AppRating" -> appRating
    else -> super.getSystemService(name)
  }

  override fun playAgainNotificationIcon() = R.drawable.notification_icon

  /**
   * lazy(NONE) skips synchronization, so concurrent first access could build more than one
   * instance.
   */
  private val appRating: AppRating by lazy(NONE) {
    RealAppRating(
      AndroidSettings.Factory(this).create(),
      Clock.System,
    )
  }

  /**
   * Logs are written under filesDir/logs/, at DEBUG and above in debug builds and INFO and above
   * otherwise.
   */
  private val fileLoggingTree: FileLoggingTree by lazy(NONE) {
    FileLoggingTree(
      File(filesDir, "logs/"),
      level = if (isDebug) DEBUG else INFO,
    )
  }

  val preferences: Preferences by lazy {
    ChessClockPreferences(
      PreferenceManager.getDefaultSharedPreferences(this),
      AndroidSettings.Factory(this).create(),
    )
  }

  /**
   * Database work is handed the RxJava io scheduler.
   */
  val database: Database by lazy {
    SqliteDatabase(this, Schedulers.io())
  }

  internal val shortcuts: ChessClockShortcuts by lazy {
    ChessClockAndroidShortcuts(
      application = this,
      database = database,
      gameTimeRenderer = DefaultGameTimeRenderer(this),
    )
  }

  val timeRenderer: TimeRenderer by lazy {
    DefaultTimeRenderer()
  }

  companion object {
    /**
     * Runs when the class is initialized, before any instance exists, so vector support and the
     * RxJava error handler are in place before onCreate.
     */
    init {
      AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
      // Turns RxJava errors that reach the global handler into warning logs instead of letting the
      // default handler rethrow them.
      RxJavaPlugins.setErrorHandler { Timber.tag("RxJava").w(it) }
    }
  }
}
