/*
 * Adapts the AppLovin MAX SDK to the AdNetwork interface. It initializes the SDK, builds banner or
 * MREC views and interstitial, rewarded and app-open ads, and turns the MAX callbacks into calls
 * on one shared listener. Callers set the listener, await initialize, create an ad view or
 * full-screen object, load it, show it and finally destroy it. Full-screen ads are passed around
 * as Any, so load, show and destroy each branch on the concrete MAX type and ignore anything else.
 * Each created ad also gets a revenue listener built with this adapter.
 */
package com.melrelix.playwiresdk_noncoppa

import adview.AdViewRevenueListener
import appopen.AppOpenRevenueListener
import model.AdFormat
import model.AdSdkConfig
import model.AdUnit
import network.AdNetwork
import network.AdNetwork.FullScreenAdListener
import network.AdNetworkError
import network.AdNetworkType
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.applovin.sdk.AppLovinSdkUtils
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import revenue.AdRevenueListener
import rewarded.RewardedRevenueListener

/**
 * One instance serves every ad it creates. All callbacks read the same listener field at the
 * moment an event fires.
 */
internal class PWAdNetwork_AppLovin() : AdNetwork {
    override val type = AdNetworkType.APP_LOVIN

    /**
     * Callbacks read this field when they run, not when the ad is created. Replacing it through
     * setListener therefore redirects events from ads that already exist, and null silently drops
     * all events.
     */
    private var listener: AdNetwork.AdNetworkListener? = null

    /**
     * Returns the same field that setListener writes; it stays null until a listener is set.
     */
    fun getListener(): AdNetwork.AdNetworkListener? = listener

    override fun setListener(listener: AdNetwork.AdNetworkListener?) {
        this.listener = listener
    }

    override suspend fun initialize(context: Context, config: AdSdkConfig) {
        // Without an SDK key the method returns at once. The SDK is never initialized and the
        // caller gets no error.
        val appLovinSdkKey = config.settings.sdkKey ?: return
        val initConfig =
            AppLovinSdkInitializationConfiguration.builder(appLovinSdkKey)
                .setMediationProvider(AppLovinMediationProvider.MAX)
                .build()

        // Suspends until the SDK reports that initialization is finished, then resumes with Unit.
        // Code after the await therefore runs only after that callback. The
        // AppLovinSdkConfiguration passed to the callback is not used.
        return suspendCoroutine { continuation ->
            val sdk = AppLovinSdk.getInstance(context)
            sdk.initialize(
                initConfig,
                object : AppLovinSdk.SdkInitializationListener {
                    override fun onSdkInitialized(config: AppLovinSdkConfiguration) {
                        continuation.resume(Unit)
                    }
                }
            )
        }
    }

    override fun loadAdView(adView: ViewGroup) {
        // Only MaxAdView instances are handled. Any other ViewGroup returns without a listener, a
        // revenue listener or a load.
        val appLovinAdView = adView as? MaxAdView ?: return
        appLovinAdView.setRevenueListener(AdViewRevenueListener(this, 5))
        // The weak reference lets the load callback resize the view without keeping it alive after
        // the host has let it go.
        val adViewRef = WeakReference(appLovinAdView)

        appLovinAdView.setListener(
            object : MaxAdViewAdListener {
                override fun onAdLoaded(ad: MaxAd) {
                    // Resizes the view to the served creative. ad.size is in dp and is converted
                    // to pixels, so a 320x50 banner on a density-2 screen becomes 640x100 px.
                    // LinearLayout params are set whatever the parent's actual type.
                    adViewRef.get()?.apply {
                        layoutParams =
                            LinearLayout.LayoutParams(
                                AppLovinSdkUtils.dpToPx(
                                    context,
                                    ad.size.width
                                ),
                                AppLovinSdkUtils.dpToPx(
                                    context,
                                    ad.size.height
                                )
                            )
                    }
                    // Banners report the MaxAd, whereas the full-screen formats report their MAX
                    // ad object.
                    listener?.onAdLoaded(ad)
                }

                override fun onAdClicked(ad: MaxAd) {
                    listener?.onAdClicked()
                }
                override fun onAdLoadFailed(ad: String, error: MaxError) {
                    listener?.onAdLoadFailed(
                        AdNetworkError(error.message)
                    )
                }

                // Display, hide, expand and collapse events of banners are not forwarded to the
                // listener.
                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}

                override fun onAdDisplayed(ad: MaxAd) {}

                override fun onAdHidden(ad: MaxAd) {}

                override fun onAdExpanded(ad: MaxAd) {}

                override fun onAdCollapsed(ad: MaxAd) {}
            }
        )
        // Starts a single load. Auto-refresh was stopped in createAdView, so a new creative needs
        // another explicit load.
        appLovinAdView.loadAd()
    }

    override fun createAdView(context: Context, adUnit: AdUnit): ViewGroup? {
        // The size is derived from adUnit.sizes only when sizes is non-null. A missing size or a
        // missing ad unit id makes the method return null, and no view is built.
        val adSize = adUnit.sizes?.let { c8.i_2.v(it) }
        val adUnitId = adUnit.adUnitId
        if (adSize == null || adUnitId == null) return null

        // MREC only when the requested size is exactly the MREC size, banner otherwise
        val isMrec = MaxAdFormat.MREC.size == AppLovinSdkUtils.Size(adSize.width, adSize.height)
        // A 300x250 request equals MaxAdFormat.MREC.size and picks MREC. A 320x50 or 728x90
        // request falls back to BANNER.
        val format = if (isMrec) MaxAdFormat.MREC else MaxAdFormat.BANNER

        val adView = MaxAdView(adUnitId, format)
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true")

        // The view is handed back with auto-refresh stopped and nothing loaded; loading happens
        // only in loadAdView.
        adView.stopAutoRefresh()
        return adView
    }

    override fun createFullScreenAd(adUnit: AdUnit): Any? {
        // Without an ad unit id no ad object is created, whatever the format.
        val adUnitId = adUnit.adUnitId ?: return null

        // The value returned is the MAX ad object itself, which the load, show and destroy methods
        // later recognize by type. Formats other than the three listed give null.
        return when (adUnit.format) {
            AdFormat.Interstitial -> {
                val fullScreenAd = MaxInterstitialAd(adUnitId)
                fullScreenAd.setListener(
                    object : MaxAdListener, MaxRewardedAdListener {
                        override fun onAdLoaded(ad: MaxAd) {
                            listener?.onAdLoaded(fullScreenAd)
                        }
                        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                            listener?.onAdLoadFailed(AdNetworkError(error.message))
                        }

                        // Display-failure, display, hide and reward events reach the listener only
                        // if it is a FullScreenAdListener. A plain AdNetworkListener gets only
                        // loads, load failures and clicks.
                        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                            (listener as? FullScreenAdListener)
                                ?.onAdDisplayFailed(AdNetworkError(error.message))
                        }

                        override fun onAdDisplayed(ad: MaxAd) {
                            (listener as? FullScreenAdListener)?.onAdDisplayed()
                        }

                        override fun onAdClicked(ad: MaxAd) {
                            listener?.onAdClicked()
                        }

                        override fun onAdHidden(ad: MaxAd) {
                            (listener as? FullScreenAdListener)?.onAdHidden()
                        }

                        // The reward amount and label from MAX are passed through unchanged.
                        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                            (listener as? FullScreenAdListener)?.onUserRewarded(
                                reward.amount,
                                reward.label
                            )
                        }
                    }
                )
                // The revenue listener receives this adapter.
                fullScreenAd.setRevenueListener(AdRevenueListener(this))
                fullScreenAd
            }
            AdFormat.Rewarded, AdFormat.RewardedInterstitial -> {
                // MAX hands out one shared MaxRewardedAd per ad unit id. Repeated calls with the
                // same id configure the same object, and each call replaces its listener and
                // revenue listener. Rewarded and rewarded-interstitial units both take this path.
                val fullScreenAd = MaxRewardedAd.getInstance(adUnitId)!!
                fullScreenAd.setListener(
                    object : MaxAdListener, MaxRewardedAdListener {
                        override fun onAdLoaded(ad: MaxAd) {
                            listener?.onAdLoaded(fullScreenAd)
                        }

                        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                            listener?.onAdLoadFailed(
                                AdNetworkError(error.message)
                            )
                        }

                        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                            (listener as? FullScreenAdListener)
                                ?.onAdDisplayFailed(
                                    AdNetworkError(error.message)
                                )
                        }

                        override fun onAdDisplayed(ad: MaxAd) {
                            (listener as? FullScreenAdListener)?.onAdDisplayed()
                        }

                        override fun onAdClicked(ad: MaxAd) {
                            listener?.onAdClicked()
                        }

                        override fun onAdHidden(ad: MaxAd) {
                            (listener as? FullScreenAdListener)?.onAdHidden()
                        }

                        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                            (listener as? FullScreenAdListener)?.onUserRewarded(
                                reward.amount,
                                reward.label
                            )
                        }
                    }
                )

                val rewardedFullScreenAd = fullScreenAd
                rewardedFullScreenAd.setRevenueListener(RewardedRevenueListener(this, 8))
                rewardedFullScreenAd
            }
            AdFormat.AppOpen -> {
                // Unlike the rewarded path, each call creates a new app-open ad object.
                val fullScreenAd = MaxAppOpenAd(adUnitId)
                fullScreenAd.setListener(
                    object : MaxAdListener, MaxRewardedAdListener {
                        override fun onAdLoaded(ad: MaxAd) {
                            listener?.onAdLoaded(fullScreenAd)
                        }

                        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                            listener?.onAdLoadFailed(
                                AdNetworkError(error.message)
                            )
                        }

                        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                            (listener as? FullScreenAdListener)
                                ?.onAdDisplayFailed(
                                    AdNetworkError(error.message)
                                )
                        }

                        override fun onAdDisplayed(ad: MaxAd) {
                            (listener as? FullScreenAdListener)?.onAdDisplayed()
                        }

                        override fun onAdClicked(ad: MaxAd) {
                            listener?.onAdClicked()
                        }

                        override fun onAdHidden(ad: MaxAd) {
                            (listener as? FullScreenAdListener)?.onAdHidden()
                        }

                        override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                            (listener as? FullScreenAdListener)?.onUserRewarded(
                                reward.amount,
                                reward.label
                            )
                        }
                    }
                )
                fullScreenAd.setRevenueListener(AppOpenRevenueListener(this, 7))
                fullScreenAd
            }
            else -> null
        }
    }

    override fun loadFullScreenAd(
        context: Context,
        adUnit: AdUnit,
        fullScreenAd: Any?,
        extras: Map<String, Any?>?
    ) {
        // Only starts the request; the result arrives through the listener attached in
        // createFullScreenAd. The context, adUnit and extras parameters are not used, and a null
        // or unrecognized object does nothing.
        when (fullScreenAd) {
            is MaxInterstitialAd -> fullScreenAd.loadAd()
            is MaxRewardedAd -> fullScreenAd.loadAd()
            is MaxAppOpenAd -> fullScreenAd.loadAd()
        }
    }

    /**
     * Interstitial and rewarded ads are shown on the given activity, while the app-open ad is
     * shown without it. Unrecognized objects are ignored.
     */
    override fun showFullScreenAd(activity: Activity, fullScreenAd: Any) {
        when (fullScreenAd) {
            is MaxInterstitialAd -> fullScreenAd.showAd(activity)
            is MaxRewardedAd -> fullScreenAd.showAd(activity)
            is MaxAppOpenAd -> fullScreenAd.showAd()
        }
    }

    /**
     * Views that are not MaxAdView are left untouched.
     */
    override fun destroyAdView(adView: ViewGroup) {
        (adView as? MaxAdView)?.destroy()
    }

    /**
     * Only the three MAX types created above are destroyed; any other object is ignored.
     */
    override fun destroyFullScreenAd(fullScreenAd: Any) {
        when (fullScreenAd) {
            is MaxInterstitialAd -> fullScreenAd.destroy()
            is MaxRewardedAd -> fullScreenAd.destroy()
            is MaxAppOpenAd -> fullScreenAd.destroy()
        }
    }
}
