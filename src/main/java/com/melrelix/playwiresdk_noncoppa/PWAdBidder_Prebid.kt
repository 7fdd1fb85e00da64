/*
 * Sets global Prebid options from a server config and, for each load, builds a Prebid ad unit that
 * matches the placement's ad server (AppLovin MAX or Google Ad Manager) and its type (banner or
 * interstitial). load picks one of four loaders. Each loader suspends until the callback it gives
 * the ad unit resumes it with a Boolean. The callbacks get this bidder and the request start time,
 * which the two report methods use to log request durations.
 */
package com.melrelix.playwiresdk_noncoppa

import android.content.Context
import android.os.Handler
import android.os.Looper
import bidding.AdBidder
import com.applovin.mediation.adapters.prebid.utils.MaxMediationBannerUtils
import com.applovin.mediation.adapters.prebid.utils.MaxMediationInterstitialUtils
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import core.AdSdkConfig
import core.AdType
import core.Analytics
import core.BidderSource
import core.Mediation
import core.ServerConfig
import java.util.EnumSet
import model.AdNetworkType
import org.prebid.mobile.AdSize
import org.prebid.mobile.AdUnit
import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.InterstitialAdUnit
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.TargetingParams
import org.prebid.mobile.api.data.AdFormat
import org.prebid.mobile.api.data.AdUnitFormat
import org.prebid.mobile.api.mediation.MediationBannerAdUnit
import org.prebid.mobile.api.mediation.MediationInterstitialAdUnit
import org.prebid.mobile.rendering.models.AdPosition
import org.prebid.mobile.rendering.sdk.UserConsentUtils
import runnables.PrebidInitRunnable
import kotlin.coroutines.suspendCoroutine

class PWAdBidder_Prebid : AdBidder() {
    companion object {
        /**
         * Does nothing unless both host and accountId are set. Otherwise it copies server and app
         * settings into Prebid's static fields and then starts initialization.
         */
        fun configureNetwork(context: Context, config: AdSdkConfig, serverConfig: ServerConfig) {
            if (serverConfig.host == null || serverConfig.accountId == null) return

            PrebidMobile.c = serverConfig.accountId
            // A null debug flag counts as false, and a null timeout leaves the current
            // PrebidMobile.b value unchanged.
            PrebidMobile.a = serverConfig.debug ?: false
            serverConfig.timeout?.also { PrebidMobile.b = it.toInt() }

            Mediation.sdkConfig?.app?.storeUrl?.let {
                synchronized(TargetingParams::class.java) {
                    TargetingParams.a = it
                }
            }

            // Only an explicit true calls UserConsentUtils.a; false or a missing app config leaves
            // it uncalled.
            if (Mediation.sdkConfig?.app?.coppa == true) {
                UserConsentUtils.a(true)
            }

            Mediation.sdkConfig?.targeting?.also {
                TargetingParams.b = it.partnerName
                TargetingParams.c = it.partnerVersion
            }

            // Posting to the main looper runs PrebidInitRunnable on the main thread after all the
            // assignments above, and configureNetwork returns before it runs.
            Handler(Looper.getMainLooper()).post(
                PrebidInitRunnable(context, serverConfig)
            )
        }

        /**
         * Records this class under BidderSource.Prebid so Mediation can find the Prebid bidder by
         * source; the context is not used.
         */
        fun register(context: Context) {
            Mediation.bidders[BidderSource.Prebid] = PWAdBidder_Prebid::class
        }
    }

    private suspend fun loadAppLovinBanner(): Boolean {
        // Returns false without a request when sizes is null or empty, or when adRef does not hold
        // a MaxAdView.
        val adSize = getConfig().bidderConfig.sizes?.firstOrNull()?.let {
            AdSize(it.width, it.height)
        } ?: return false

        val adView = adRef.get() as? MaxAdView ?: return false

        val adUnit = MediationBannerAdUnit(
            adView.context,
            getConfig().bidderConfig.configId,
            adSize,
            adView.let { MaxMediationBannerUtils(it) },
        )
        val adConfig = adUnit.b
        adConfig.b(0)
        adUnit.d?.b()
        // The first size is the primary one, the rest are added as additional sizes
        getConfig().bidderConfig.sizes?.drop(1)?.takeIf { it.isNotEmpty() }?.map {
            AdSize(it.width, it.height)
        }?.toTypedArray()?.also {
            adConfig.x.addAll(listOf(*it))
        }

        // Suspends until the BidCallback resumes the continuation with the Boolean result;
        // requestStart is taken just before the request so the reported durations cover it.
        return suspendCoroutine { continuation ->
            val requestStart = System.currentTimeMillis()
            adUnit.a(BidCallback(this, requestStart, continuation))
        }
    }

    private suspend fun loadAppLovinInterstitial(context: Context): Boolean {
        val maxInterstitialObject = adRef.get() as? MaxInterstitialAd ?: return false

        val adUnit = MediationInterstitialAdUnit(
            context,
            getConfig().bidderConfig.configId,
            null,
            MaxMediationInterstitialUtils(maxInterstitialObject)
        )
        val adConfig = adUnit.b

        // Clearing first leaves the set as exactly {INTERSTITIAL, VAST} afterwards, because BANNER
        // maps to INTERSTITIAL and VIDEO maps to VAST.
        adConfig.w.clear()
        // Map the ad unit formats to the Prebid ad formats
        EnumSet.of(AdUnitFormat.BANNER, AdUnitFormat.VIDEO).also { adFormats ->
            if (adFormats.isEmpty()) {
                throw NullPointerException("List of ad unit formats must contain at least one item.")
            }

            val result = EnumSet.noneOf(AdFormat::class.java)
            for (format in adFormats) {
                if (format == AdUnitFormat.BANNER) {
                    result.add(AdFormat.INTERSTITIAL)
                }
                if (format == AdUnitFormat.VIDEO) {
                    result.add(AdFormat.VAST)
                }
            }
            adConfig.w.addAll(result)
        }

        return suspendCoroutine { continuation ->
            val requestStart = System.currentTimeMillis()
            adUnit.a(BidCallback(this, requestStart, continuation))
        }
    }

    private suspend fun loadGAMBanner(): Boolean {
        // A null size list returns false before any ad unit is built.
        val sizes = getConfig().bidderConfig.sizes ?: return false

        val adUnit: AdUnit = BannerAdUnit(
            getConfig().bidderConfig.configId,
            EnumSet.of(AdFormat.BANNER)
        )

        // Sizes go into adUnit.a.x in list order: index 0 first, then the loop adds every other
        // index, so [320x50, 300x250] ends as 320x50 then 300x250.
        sizes[0].also {
            val size = AdSize(it.width, it.height)
            adUnit.a.x.add(size)
        }

        for (i in sizes.indices) {
            if (i != 0) {
                val size = AdSize(sizes[i].width, sizes[i].height)
                adUnit.a.x.add(size)
            }
        }

        return suspendCoroutine { continuation ->
            val requestStart = System.currentTimeMillis()
            // The same builder goes to the ad unit and to AdRequestCallback, so the callback holds
            // the request builder the ad unit received.
            val res = AdManagerAdRequest.Builder()
            adUnit.a(
                res,
                AdRequestCallback(this, res, requestStart, continuation)
            )
        }
    }

    private suspend fun loadGAMInterstitial(): Boolean {
        val adUnit: AdUnit = InterstitialAdUnit(
            getConfig().bidderConfig.configId,
            EnumSet.of(AdFormat.INTERSTITIAL)
        )

        adUnit.a.t = AdPosition.FULLSCREEN

        return suspendCoroutine { continuation ->
            val requestStart = System.currentTimeMillis()
            val res = AdManagerAdRequest.Builder()
            adUnit.a(res, AdRequestCallback(this, res, requestStart, continuation))
        }
    }

    /**
     * Logs prebidRequestFail with the error and a duration of now minus requestStart; a start of
     * 1000 ms logged at 1250 ms gives 250.
     */
    fun reportRequestFailure(requestStart: Long, error: String) {
        val timestamp = System.currentTimeMillis()
        Analytics.logEvent(
            "prebidRequestFail",
            true,
            logContext,
            mapOf(
                "error" to error,
                "timestamp" to timestamp,
                "duration" to timestamp - requestStart
            )
        )
    }

    /**
     * Uses the same timing as reportRequestFailure; when the config has no response, an empty map
     * is logged in its place.
     */
    fun reportRequestSuccess(requestStart: Long) {
        val timestamp = System.currentTimeMillis()
        Analytics.logEvent(
            "prebidRequestSuccess",
            false,
            logContext,
            mapOf(
                "response" to (getConfig().response ?: HashMap<String, Any>()),
                "timestamp" to timestamp,
                "duration" to timestamp - requestStart
            )
        )
    }

    /**
     * Only AppLovin and GAM ad servers with Banner or Interstitial placements send a request;
     * every other combination returns false.
     */
    override suspend fun load(context: Context): Boolean {
        try {
            when (getConfig().adServer) {
                AdNetworkType.AppLovin -> {
                    when (getConfig().placement.type) {
                        AdType.Banner -> return loadAppLovinBanner()
                        AdType.Interstitial -> return loadAppLovinInterstitial(context)
                        else -> {
                            return false
                        }
                    }
                }
                AdNetworkType.GAM -> {
                    when (getConfig().placement.type) {
                        AdType.Banner -> return loadGAMBanner()
                        AdType.Interstitial -> return loadGAMInterstitial()
                        else -> {
                            return false
                        }
                    }
                }
                else -> {
                    return false
                }
            }
        } finally {
            // Runs on every exit, including a thrown exception, after the chosen loader has
            // finished using adRef.
            adRef.clear()
        }
    }
}
