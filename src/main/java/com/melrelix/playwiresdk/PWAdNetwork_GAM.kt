/*
 * Connects Google Mobile Ads (Ad Manager) full-screen formats to the AdNetwork interface.
 * loadFullScreenAd chooses a loader by the ad unit's format. It reports the loaded ad object or
 * the load error through listener, and attaches a content callback that forwards show, dismiss,
 * impression, click and show-failure events. The loaded object is later passed back to
 * showFullScreenAd, which dispatches on its runtime class and reports earned rewards for the two
 * rewarded kinds. Full-screen events reach listener only when it also implements
 * FullScreenAdListener; clicks reach any listener.
 */
package com.melrelix.playwiresdk

import adunit.AdSdkConfig
import adunit.AdUnit
import adunit.AdUnitFormat
import adnetwork.AdNetwork
import adnetwork.AdNetworkError
import adnetwork.AdNetworkType
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

class PWAdNetwork_GAM : AdNetwork {
    override val type: AdNetworkType = AdNetworkType.GAM
    /**
     * Read when each callback fires, not when the load starts, so the listener in place at event
     * time receives the event.
     */
    override var listener: AdNetwork.AdNetworkListener? = null

    override suspend fun initialize(context: Context, config: AdSdkConfig) {
        TODO("Not yet implemented")
    }

    private fun createFullScreenContentCallback(): FullScreenContentCallback {
        return object : FullScreenContentCallback() {
            /**
             * A getter, so the cast is redone per event; if listener is not a FullScreenAdListener
             * it yields null and the event is dropped.
             */
            val fullScreenListener get() = listener as? AdNetwork.FullScreenAdListener

            override fun onAdClicked() {
                listener?.onAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                fullScreenListener?.onAdDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Only the SDK error's message is passed on, as the cause.
                fullScreenListener?.onAdFailedToShow(AdNetworkError(cause = adError.message))
            }

            override fun onAdImpression() {
                fullScreenListener?.onAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
                fullScreenListener?.onAdShowed()
            }
        }
    }

    override fun loadAdView(adView: ViewGroup) {
        TODO("Not yet implemented")
    }

    override fun createAdView(context: Context, adUnit: AdUnit): ViewGroup {
        TODO("Not yet implemented")
    }

    override fun destroyAdView(adView: ViewGroup) {
        TODO("Not yet implemented")
    }

    override fun loadFullScreenAd(context: Context, adUnit: AdUnit, ad: Any?, env: Map<String, Any>?) {
        val adUnitId = adUnit.adUnitId

        // Uses a caller-built request from env when the "GAMAdRequest" entry is an
        // AdManagerAdRequest. A null env, a missing key or a value of another type falls back to a
        // default request.
        var adRequest = env?.get("GAMAdRequest") as? AdManagerAdRequest
        if (adRequest == null)
            adRequest = AdManagerAdRequest.Builder().build()

        // INTERSTITIAL loads an AdManagerInterstitialAd, REWARDED a RewardedAd,
        // INTERSTITIAL_REWARDED a RewardedInterstitialAd and APP_OPEN an AppOpenAd; each branch
        // reports in the same way.
        when (adUnit.format) {
            AdUnitFormat.INTERSTITIAL -> {
                AdManagerInterstitialAd.load(context, adUnitId, adRequest, object : AdManagerInterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        listener?.onAdFailedToLoad(AdNetworkError(cause = adError.message))
                    }
                    override fun onAdLoaded(ad: AdManagerInterstitialAd) {
                        // Set before the listener is told about the ad, so the callback is already
                        // in place if the ad is shown from inside onAdLoaded.
                        ad.fullScreenContentCallback = createFullScreenContentCallback()
                        listener?.onAdLoaded(ad)
                    }
                })
            }
            AdUnitFormat.REWARDED -> {
                RewardedAd.load(context, adUnitId, adRequest, object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        listener?.onAdFailedToLoad(AdNetworkError(cause = adError.message))
                    }
                    override fun onAdLoaded(ad: RewardedAd) {
                        ad.fullScreenContentCallback = createFullScreenContentCallback()
                        listener?.onAdLoaded(ad)
                    }
                })
            }
            AdUnitFormat.INTERSTITIAL_REWARDED -> {
                RewardedInterstitialAd.load(context, adUnitId, adRequest, object : RewardedInterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        listener?.onAdFailedToLoad(AdNetworkError(cause = adError.message))
                    }
                    override fun onAdLoaded(ad: RewardedInterstitialAd) {
                        ad.fullScreenContentCallback = createFullScreenContentCallback()
                        listener?.onAdLoaded(ad)
                    }
                })
            }
            AdUnitFormat.APP_OPEN -> {
                AppOpenAd.load(context, adUnitId, adRequest, object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        listener?.onAdFailedToLoad(AdNetworkError(cause = adError.message))
                    }
                    override fun onAdLoaded(ad: AppOpenAd) {
                        ad.fullScreenContentCallback = createFullScreenContentCallback()
                        listener?.onAdLoaded(ad)
                    }
                })
            }
            else -> {
                // Any other format returns without starting a load, so listener receives neither a
                // loaded nor a failed callback.
                return
            }
        }
    }

    /**
     * Always null for this network; its ad objects are created by the SDK loaders and delivered
     * through onAdLoaded.
     */
    override fun createFullScreenAd(adUnit: AdUnit): Any? {
        return null
    }

    override fun showFullScreenAd(activity: Activity, ad: Any) {
        // Built on every show, but only the rewarded kinds receive it; it fires only when listener
        // is a FullScreenAdListener.
        val rewardListener = OnUserEarnedRewardListener {
            (listener as? AdNetwork.FullScreenAdListener)?.onUserEarnedReward()
        }

        // An object of any other type falls through with nothing shown and no callback raised.
        when (ad) {
            is AdManagerInterstitialAd -> {
                // Interstitial and app-open ads carry no reward, so they are shown without the
                // reward listener.
                ad.show(activity)
            }
            is RewardedAd -> {
                ad.show(activity, rewardListener)
            }
            is RewardedInterstitialAd -> {
                ad.show(activity, rewardListener)
            }
            is AppOpenAd -> {
                ad.show(activity)
            }
        }
    }

    override fun destroyFullScreenAd(ad: Any) {
    }
}
