/*
 * Requests an Amazon bid and hands it to the ad platform. For AdMob the bid goes into
 * config.bidResult as a request builder, and for AppLovin MAX it is set as a local extra parameter
 * on the ad in adReference. load picks a banner or interstitial request, suspends until the Amazon
 * callback fires, and returns true for a bid or false for an error. configureNetwork sets up the
 * Amazon SDK, and register adds the class to the registry's bidders.
 */
package com.melrelix.playwiresdk_noncoppa

import core.AdBidderName
import core.AdRegistry
import core.AdSdkConfig
import core.AdServerConfig
import core.AdTypePW
import core.EventLogger
import platform.AdPlatform
import bidder.AdBidResult
import bidder.AdBidder

import android.content.Context

import com.amazon.device.ads.AdError
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdUtil
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PWAdBidder_Amazon : AdBidder() {

    companion object {
        // Local extra parameter keys under which the Amazon bid is passed to a MAX ad
        val responseKey = "amazon_ad_response"
        val errorKey = "amazon_ad_error"

        /**
         * Does nothing when there is no Amazon app id. A missing geo-location or test-mode setting
         * counts as false, and test mode turns on both testing and logging.
         */
        fun configureNetwork(context: Context, config: AdSdkConfig, serverConfig: AdServerConfig) {
            val adId = serverConfig.amazonAppId ?: return
            AdRegistration.getInstance(adId, context.applicationContext)
            AdRegistration.useGeoLocation(serverConfig.useGeoLocation ?: false)
            AdRegistration.enableTesting(serverConfig.testMode ?: false)
            AdRegistration.enableLogging(serverConfig.testMode ?: false)
        }

        fun register(context: Context) {
            // Stores the class under the Amazon key, so a second call replaces the same entry.
            AdRegistry.bidders[AdBidderName.Amazon] = PWAdBidder_Amazon::class
        }
    }

    private fun createRequest(): DTBAdRequest {
        val networkType = when (config.platform) {
            AdPlatform.AdMob -> DTBAdNetwork.GOOGLE_AD_MANAGER
            AdPlatform.AppLovin -> DTBAdNetwork.MAX
        }
        val dtbAdNetworkInfo = DTBAdNetworkInfo(networkType)
        return DTBAdRequest(dtbAdNetworkInfo)
    }

    private fun handleFailure(adError: AdError) {
        when (config.platform) {
            // On failure, AdMob gets nothing, so config.bidResult keeps whatever it held before.
            AdPlatform.AdMob -> {}
            AdPlatform.AppLovin -> {
                // Only a MaxAdView or a MaxInterstitialAd gets the error; an empty reference or
                // any other ad type is ignored.
                when (val ad = adReference.get()) {
                    is MaxAdView -> {
                        ad.setLocalExtraParameter(errorKey, adError)
                    }

                    is MaxInterstitialAd -> {
                        ad.setLocalExtraParameter(errorKey, adError)
                    }

                    else -> {}
                }
            }
        }
    }

    private fun handleSuccess(dtbAdResponse: DTBAdResponse) {
        when (config.platform) {
            AdPlatform.AdMob -> {
                // For AdMob, prepare an AdManagerAdRequest builder for the ad load
                DTBAdUtil.createAdManagerAdRequestBuilder(dtbAdResponse)?.let {
                    // Replaces any earlier bid result with one holding only this builder; if the
                    // builder is null, this step is skipped.
                    config.bidResult = AdBidResult().apply { requestBuilder =it }
                }
            }

            // As with failures, an empty reference or another ad type receives no response.
            AdPlatform.AppLovin -> {
                // For AppLovin MAX, pass the DTBAdResponse itself to the ad
                when (val ad = adReference.get()) {
                    is MaxAdView -> {
                        ad.setLocalExtraParameter(responseKey, dtbAdResponse)
                    }

                    is MaxInterstitialAd -> {
                        ad.setLocalExtraParameter(responseKey, dtbAdResponse)
                    }

                    else -> {}
                }
            }
        }
    }

    private fun logFailure(adError: AdError, startTime: Long) {
        val now = System.currentTimeMillis()
        // Duration is counted from the start of the request. For example, a request started at
        // 1000 ms that fails at 1250 ms logs a duration of 250.
        EventLogger.log(
            "amazonRequestFail", true, logContext, mapOf(
                "error" to adError.message,
                "timestamp" to now,
                "duration" to now - startTime
            )
        )
    }

    private fun logSuccess(dtbAdResponse: DTBAdResponse, startTime: Long) {
        val now = System.currentTimeMillis()
        EventLogger.log(
            "amazonRequestSuccess", false, logContext, mapOf(
                "response" to dtbAdResponse,
                "timestamp" to now,
                "duration" to now - startTime
            )
        )
    }

    /**
     * Turns the Amazon callback into a coroutine result. Both branches resume the same
     * continuation, so only one may fire, and only once, because a second resume throws
     * IllegalStateException.
     */
    private fun createCallback(startTime: Long, continuation: Continuation<Boolean>): DTBAdCallback {
        return object : DTBAdCallback {

            override fun onFailure(adError: AdError) {
                // The error is written to the ad before resuming, while load has not yet cleared
                // adReference.
                handleFailure(adError)
                logFailure(adError, startTime)
                continuation.resume(false)
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                // The bid is delivered before resuming, so when load returns true the caller
                // already sees it in config.bidResult or in the ad's extra parameter.
                handleSuccess(dtbAdResponse)
                logSuccess(dtbAdResponse, startTime)
                continuation.resume(true)
            }
        }
    }

    private suspend fun loadBanner(): Boolean {
        val request = createRequest()

        // With no configured sizes, the request is sent with no sizes set. Each size becomes a
        // DTBAdSize on the same slot; for example, 320x50 and 728x90 give two DTBAdSizes that
        // share slotId.
        config.bidConfig.sizes?.let {
            request.setSizes(*Array(it.size) { index: Int ->
                DTBAdSize(
                    it[index].width,
                    it[index].height,
                    config.bidConfig.slotId
                )
            })
        }

        // Taken just before loadAd, so the logged duration covers only the Amazon request.
        val startTime = System.currentTimeMillis()

        return suspendCoroutine { continuation ->
            request.loadAd(createCallback(startTime, continuation))
        }
    }

    private suspend fun loadInterstitial(): Boolean {
        // Interstitials use one Amazon interstitial size on the slot and ignore the configured
        // sizes.
        val factory = DTBAdSize.DTBInterstitialAdSize(config.bidConfig.slotId)
        val request = createRequest()
        request.setSizes(factory)

        val startTime = System.currentTimeMillis()

        return suspendCoroutine { continuation ->
            request.loadAd(createCallback(startTime, continuation))
        }
    }

    override suspend fun load(context: Context): Boolean {
        try {
            // Ad types other than banner and interstitial return false without sending any Amazon
            // request.
            return when (config.adConfig.adType) {
                AdTypePW.Banner -> {
                    loadBanner()
                }

                AdTypePW.Interstitial -> {
                    loadInterstitial()
                }

                else -> {
                    false
                }
            }
        } finally {
            // Runs whether the branch returns or throws, so the ad reference is dropped after each
            // load attempt, once the callback has used it.
            adReference.clear()
        }
    }
}
