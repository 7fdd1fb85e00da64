/*
 * Serves one activity's ads: onCreate stores the activity and interstitial key, builds a single
 * that is true while ads should show, loads the banner and preloads an interstitial.
 * showInterstitial uses the preloaded ad once and loads the next after it closes. Every
 * subscription goes into one CompositeDisposable that onCreate returns; disposing it also drops
 * the activity and the ad, after which showInterstitial only calls onClosed.
 */
package com.vanniktech.feature.ads

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.vanniktech.feature.billing.PurchaseInteractor
import com.vanniktech.stub.ads.AdNetwork
import com.vanniktech.stub.ads.FullScreenAd
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.plugins.RxJavaPlugins

/** Serves the banner and the interstitial of one activity, unless its user removed ads. */
internal class RealAdsDelegate : AdsDelegate {
  override val implementation = AdsDelegateImplementation.STAND_IN
  private val disposables = CompositeDisposable()
  private var activity: Activity? = null
  private var showsAds: Single<Boolean> = Single.just(true)
  private var interstitialAdKey: String? = null
  private var interstitial: FullScreenAd? = null

  override fun onCreate(
    activity: AppCompatActivity,
    bannerView: BannerView?,
    adsPurchaseInteractor: PurchaseInteractor?,
    bannerAdKey: String?,
    bannerTabletSupported: Boolean,
    interstitialAdKey: String?,
  ): Disposable {
    this.activity = activity
    this.interstitialAdKey = interstitialAdKey
    // Without an interactor, ads always show; with one, a bought product turns this false.
    showsAds = adsPurchaseInteractor?.hasPurchased()?.map { !it } ?: Single.just(true)

    if (bannerView != null && bannerAdKey != null) {
      // Both the flag and a smallest width of at least 600 dp are needed; e.g. 720 dp gives a
      // tablet banner only when the flag is true.
      val tablet = bannerTabletSupported && activity.resources.configuration.smallestScreenWidthDp >= 600
      // filter turns false into an empty Maybe, so a user who removed ads never gets a banner
      // loaded.
      disposables.add(showsAds.filter { it }.flatMap { AdNetwork.loadBanner(activity, bannerAdKey, tablet) }.subscribe(bannerView::show, RxJavaPlugins::onError))
    }

    loadInterstitial()
    // Runs when the returned composite is disposed, so the delegate no longer holds the activity
    // or a loaded ad.
    disposables.add(Disposables.fromAction { this.activity = null; interstitial = null })
    return disposables
  }

  private fun loadInterstitial() {
    val activity = activity ?: return
    val key = interstitialAdKey ?: return
    disposables.add(showsAds.filter { it }.flatMap { AdNetwork.loadFullScreen(activity, key, rewarded = false) }.subscribe({ interstitial = it }, RxJavaPlugins::onError))
  }

  override fun onBackPressed(activity: Activity) = false

  override fun createRewardedInterstitial(activity: Activity, key: String) = OneTimeRewardedInterstitialAd(activity, key)

  /** Without a loaded interstitial, onClosed runs at once. */
  override fun showInterstitial(onClosed: () -> Unit) {
    val ad = interstitial
    val activity = activity
    // Cleared first, so each loaded ad is shown at most once.
    interstitial = null

    if (ad == null || activity == null) {
      onClosed()
    } else {
      disposables.add(ad.show(activity).subscribe({ onClosed(); loadInterstitial() }, { RxJavaPlugins.onError(it); onClosed() }))
    }
  }
}
