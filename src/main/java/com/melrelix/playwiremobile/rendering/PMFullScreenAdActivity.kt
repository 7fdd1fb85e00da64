/*
 * Shows one full-screen ad in its own activity. onCreate takes the ad out of the shared pendingAds
 * map, using the "FullScreenAd" intent extra as the key. It then calls createAdPlayerView, which
 * subclasses override to pick the player view type, fills the window with that view on a black
 * background and registers itself as the view's delegate. Later orientation changes are passed to
 * the view's layout rules.
 */
package com.melrelix.playwiremobile.rendering

import ads.FullScreenAd
import player.AdPlayerDelegate
import player.AdPlayerView
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity

open class PMFullScreenAdActivity : AppCompatActivity(), AdPlayerDelegate {
    lateinit var adPlayerView: AdPlayerView
    var ad = null as FullScreenAd?

    companion object {
        // Shared across all instances; every entry is removed when the activity that reads it is
        // created.
        val pendingAds = HashMap<String, FullScreenAd>()
    }

    override fun onPlayerDetached(player: AdPlayerView) {
    }

    open fun createAdPlayerView() {
        adPlayerView = AdPlayerView(this, ad!!)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Needs adPlayerView, which is only set in onCreate.
        adPlayerView.setupLayoutRules(newConfig.orientation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra turns into the string "null" here, so the lookup then finds no ad.
        val id = intent.getStringExtra("FullScreenAd").toString()
        // remove, not get, so each stored ad is handed to one activity; a second start with the
        // same key gets null.
        ad = pendingAds.remove(id)

        // Must run after ad is set, because the overrides dereference ad!!, and before
        // adPlayerView is first read below.
        createAdPlayerView()
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        adPlayerView.layoutParams = params
        adPlayerView.setBackgroundColor(0xFF000000.toInt())
        setContentView(adPlayerView)

        adPlayerView.delegate = this
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Disable BACK button
        if (keyCode == KeyEvent.KEYCODE_BACK)
            // Returns without calling super, so the base activity never receives the BACK press.
            return false
        return super.onKeyDown(keyCode, event)
    }
}
