/*
 * Hosts the full-screen chess clock. onCreate makes the window draw behind hidden system bars and
 * keeps the screen on. It renders every state emitted by gameTimesScheme.state() into the clock
 * view, checks notification permission without prompting, binds the ad banner, and may start an
 * upsale check based on how long the app has been installed. onResume refreshes the banner's
 * premium state and reapplies the current configuration. The purchase interactor and ads manager
 * are created lazily on first read, and Rx subscriptions go into the inherited disposables.
 */
package com.vanniktech.chessclock

import adsetup.AdsManagerProvider
import ads.AdsManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import bindings.ViewAction
import com.vanniktech.chessclock.databinding.ActivityChessClockMainBinding
import com.vanniktech.feature.billing.PurchaseInteractor
import com.vanniktech.feature.billing.PurchaseInteractors
import com.vanniktech.feature.chessclock.ChessClockFeature
import com.vanniktech.feature.notifications.NotificationChannels
import com.vanniktech.ui.Activity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import permissions.PermissionResultConsumer
import providers.ActivityCallback
import providers.ActivityProvider
import runtimepermissions.PermissionRequester
import theming.ThemeApplier
import theming.ThemeProvider
import uikit.InsetsListener
import upsale.UpsaleConsumer

class ChessClockMainActivity : Activity() {
  private lateinit var binding: ActivityChessClockMainBinding
  private val disposables2 = CompositeDisposable()
  /**
   * LazyThreadSafetyMode.NONE creates the value on first read without locking. Here both lazies
   * are read only from lifecycle callbacks.
   */
  private val purchaseInteractorLazy = lazy(LazyThreadSafetyMode.NONE, ActivityProvider(this, 1))
  private val adsManagerLazy = lazy(LazyThreadSafetyMode.NONE, AdsManagerProvider(this))

  /**
   * There are three outcomes. If notifications are already enabled, the component is told and the
   * callback gets false. On API 33+, when shouldRequest is true and the "RxPermission"
   * preferences' requested-permissions set does not yet hold POST_NOTIFICATIONS, the runtime
   * request runs and its result is handled on the main thread. Otherwise the callback just gets
   * false. Only the request branch returns a live Disposable.
   */
  fun requestNotificationPermission(shouldRequest: Boolean) {
    val component = ChessClockFeature.component(this)
    val callback = ActivityCallback(this, 2)
    val notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled()

    val disposable: Disposable = if (notificationsEnabled) {
      component.onNotificationsEnabled()
      callback.invoke(false)
      Disposable.empty()
    } else if (Build.VERSION.SDK_INT >= 33 && shouldRequest && !PermissionRequester.getInstance(applicationContext).application
        .getSharedPreferences("RxPermission", Context.MODE_PRIVATE)
        .getStringSet("requested-permissions", emptySet())
        .contains("android.permission.POST_NOTIFICATIONS")
    ) {
      PermissionRequester.getInstance(applicationContext).requestNotificationPermission()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(PermissionResultConsumer(0, component, callback))
    } else {
      callback.invoke(false)
      Disposable.empty()
    }

    disposables.add(disposable)
  }

  /**
   * The check is skipped while the banner has no child views. Otherwise the premium state is
   * re-queried, and the subscription is held by the banner's own compositeDisposable.
   */
  fun onResumeAdsBanner() {
    val bannerView = binding.chessClockView.binding.bannerView
    val purchaseInteractor = purchaseInteractorLazy.value as PurchaseInteractor

    if (bannerView.childCount != 0) {
      bannerView.compositeDisposable.add(
        purchaseInteractor.isPremium()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(ViewAction(bannerView, 6)),
      )
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityChessClockMainBinding.inflate(layoutInflater)
    val theme = ThemeProvider.of(this).theme(this)
    binding.root.setBackgroundColor(theme.backgroundColor())
    val root = binding.root
    // requestWindowFeature must come before setContentView; Android throws if a feature is
    // requested after content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    setContentView(root)

    // Full screen: draw behind the system bars and hide them.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    WindowInsetsControllerCompat(window, window.decorView).apply {
      hide(WindowInsetsCompat.Type.statusBars())
      hide(WindowInsetsCompat.Type.navigationBars())
      // With the bars hidden, a swipe from the edge shows them only temporarily.
      systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
    ViewCompat.setOnApplyWindowInsetsListener(root, InsetsListener(kotlin.jvm.internal.w_2(), root))

    // Cutout handling depends on the API level: 30+ uses ALWAYS, 28–29 use SHORT_EDGES, and below
    // 28 the default is left in place.
    if (Build.VERSION.SDK_INT >= 28) {
      window.attributes.layoutInDisplayCutoutMode = if (Build.VERSION.SDK_INT >= 30) {
        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
      } else {
        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
      }
    }

    ThemeApplier.applyTo(this)
    // The screen stays on while this window is visible.
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    // Each emitted state is rendered as it arrives. Collection stops when lifecycleScope is
    // cancelled.
    lifecycleScope.launch {
      ChessClockFeature.component(this@ChessClockMainActivity).gameTimesScheme.state().collect {
        binding.chessClockView.render(it)
      }
    }

    // Passing false means this call never shows the system prompt; it only reports the current
    // state through the callback.
    requestNotificationPermission(false)

    val adsManager = adsManagerLazy.value as AdsManager
    val bannerView = binding.chessClockView.binding.bannerView
    val bannerDisposables = adsManager.bindBanner(
      this,
      bannerView,
      purchaseInteractorLazy.value as PurchaseInteractor,
      ChessClockFeature.component(this).adBehavior,
      ChessClockFeature.component(this).consentInfo,
    )
    disposables.add(bannerDisposables)
    disposables.add(disposables2)

    // This is a var because it is replaced below when an upsale config exists.
    var purchaseInteractor = purchaseInteractorLazy.value as PurchaseInteractor
    val onResumeAdsBanner = ::onResumeAdsBanner
    val upsaleConfig = ChessClockFeature.upsaleConfig

    // The upsale dialog is offered once per reached install age.
    val durations = listOf(
      2.toDuration(DurationUnit.DAYS),
      14.toDuration(DurationUnit.DAYS),
      30.toDuration(DurationUnit.DAYS),
      60.toDuration(DurationUnit.DAYS),
      120.toDuration(DurationUnit.DAYS),
    )
    val now = ThemeProvider.of(this).clock().now()
    // API 33+ uses the PackageInfoFlags overload; older releases need the deprecated int-flags
    // overload.
    val packageInfo: PackageInfo = if (Build.VERSION.SDK_INT >= 33) {
      packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
    } else {
      @Suppress("DEPRECATION")
      packageManager.getPackageInfo(packageName, 0)
    }
    // firstInstallTime is in epoch milliseconds, so subtracting gives the install age as a
    // Duration.
    val installedFor = now - Instant.fromEpochMilliseconds(packageInfo.firstInstallTime)
    // indexOfFirst returns the first, and so shortest, threshold already reached. An install 1 day
    // old gives -1, so no upsale runs. An install 20 days old gives 0, because 20 days ≥ 2 days.
    val index = durations.indexOfFirst { installedFor >= it }

    val upsaleDisposables = CompositeDisposable()
    if (index >= 0) {
      // The seen flag is stored per index, for example "seen-upsale-dialog0". Only a false flag
      // starts the check.
      val key = "seen-upsale-dialog$index"
      val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

      if (!sharedPreferences.getBoolean(key, false)) {
        val hasUpsaleConfig = upsaleConfig != null

        if (hasUpsaleConfig) {
          // With an upsale config, a new interactor tied to upsaleDisposables replaces the lazy
          // one for this check.
          purchaseInteractor = PurchaseInteractors.create(this, upsaleDisposables)
        }

        upsaleDisposables.add(
          purchaseInteractor.isPremium()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UpsaleConsumer(sharedPreferences, this, upsaleDisposables, purchaseInteractor, key, hasUpsaleConfig, upsaleConfig, onResumeAdsBanner)),
        )
      }
    }
    // The container is added even when nothing was subscribed, so it is released along with the
    // activity's other disposables.
    disposables.add(upsaleDisposables)

    // Notification channels are registered on every onCreate using the feature's current
    // notification settings.
    NotificationChannels.register(this, ChessClockFeature.notificationSettings(this))
  }

  override fun onResume() {
    super.onResume()
    onResumeAdsBanner()
    // The component's configuration is reapplied to the clock view on every resume, not just once
    // at creation.
    binding.chessClockView.applyConfiguration(ChessClockFeature.component(this).configuration)
  }
}
