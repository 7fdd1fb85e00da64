package com.vanniktech.feature.ads

import android.app.Activity
import android.widget.Toast
import com.vanniktech.feature.R
import com.vanniktech.stub.ads.AdNetwork
import io.reactivex.Maybe
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins

/** One rewarded ad: show() loads it and shows it. */
class OneTimeRewardedInterstitialAd(private val activity: Activity, private val key: String) {
  /** Emits whether the user earned the reward; completes empty when no ad could be loaded. */
  fun show(): Maybe<Boolean> = AdNetwork.loadFullScreen(activity, key, rewarded = true).flatMap { it.show(activity).toMaybe() }
}

/** Runs onRewarded once the user watched a rewarded ad; tells the user when no ad is available. */
fun AdsDelegate.showAdRewarding(activity: Activity, key: String, onRewarded: () -> Unit): Disposable =
  createRewardedInterstitial(activity, key).show().subscribe(
    { rewarded -> if (rewarded) onRewarded() },
    RxJavaPlugins::onError,
    { Toast.makeText(activity, R.string.ads_no_ad_available, Toast.LENGTH_LONG).show() },
  )
