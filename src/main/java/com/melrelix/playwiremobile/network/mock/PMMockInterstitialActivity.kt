/*
 * Shows an ad through an InterstitialPlayerView in the full-screen ad activity, with ad already
 * set.
 */
package com.melrelix.playwiremobile.network.mock

import interstitial.InterstitialPlayerView
import com.melrelix.playwiremobile.rendering.PMFullScreenAdActivity

class PMMockInterstitialActivity : PMFullScreenAdActivity() {
    override fun createAdPlayerView() {
        adPlayerView = InterstitialPlayerView(this, ad!!)
    }
}
