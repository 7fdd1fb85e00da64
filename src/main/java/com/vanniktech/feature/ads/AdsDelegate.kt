/*
 * Declares the ad integration that an activity drives. onCreate sets up banner and interstitial
 * ads and returns a Disposable that the caller must keep. The other members handle back presses,
 * rewarded interstitials and showing an interstitial.
 */
package com.vanniktech.feature.ads

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.vanniktech.feature.billing.PurchaseInteractor
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.Disposable

interface AdsDelegate {
  @CheckReturnValue
  fun onCreate(
    activity: AppCompatActivity,
    bannerView: BannerView?,
    adsPurchaseInteractor: PurchaseInteractor?,
    bannerAdKey: String?,
    bannerTabletSupported: Boolean = false,
    interstitialAdKey: String?,
  ): Disposable

  /**
   * Calls onCreate with no banner view, purchase interactor or ad keys.
   */
  @CheckReturnValue
  fun onCreateRewardedOnly(activity: AppCompatActivity) = onCreate(activity, null, null, null, false, null)

  fun onBackPressed(activity: Activity): Boolean

  val implementation: AdsDelegateImplementation

  fun createRewardedInterstitial(activity: Activity, key: String): OneTimeRewardedInterstitialAd

  fun showInterstitial(onClosed: () -> Unit = {})
}
