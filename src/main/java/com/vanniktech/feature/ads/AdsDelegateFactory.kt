/*
 * Creates ad delegates, looks the factory up as a named service of the application context, and
 * starts the ad network with a context.
 */
package com.vanniktech.feature.ads

import android.content.Context
import com.vanniktech.stub.ads.AdNetwork

object AdsDelegateFactory {
  fun create(): AdsDelegate = RealAdsDelegate()
}

/** The factory that the application hands out as a system service. */
val Context.adsDelegateFactory get() = applicationContext.getSystemService("system-service-ad-delegate-factory") as AdsDelegateFactory

fun Context.initializeAds() = AdNetwork.initialize(this)
