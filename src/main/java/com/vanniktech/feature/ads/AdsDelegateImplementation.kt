/*
 * Names the ad source; RealAdsDelegate reports this only value as its implementation.
 */
package com.vanniktech.feature.ads

/** The ad network an AdsDelegate serves its ads from. */
enum class AdsDelegateImplementation {
  STAND_IN,
}
