/*
 * Hosts a VastPlayerView in the full-screen activity. It pauses the countdown close button's
 * animator while the activity is paused and resumes it on return, so the countdown only advances
 * while the ad is in the foreground.
 */
package com.melrelix.playwiremobile_vast

import vast.VastPlayerView
import com.melrelix.playwiremobile.rendering.PMFullScreenAdActivity

class PMVastFullScreenAdActivity : PMFullScreenAdActivity() {
    override fun createAdPlayerView() {
        adPlayerView = VastPlayerView(this, ad!!)
    }

    override fun onPause() {
        super.onPause()

        val anim = adPlayerView.countdownCloseButton?.animator
        if (anim != null && anim.isStarted && anim.isRunning)
            anim.pause()
    }

    override fun onResume() {
        super.onResume()

        val anim = adPlayerView.countdownCloseButton?.animator
        if (anim != null && anim.isStarted && anim.isPaused)
            anim.resume()
    }
}
