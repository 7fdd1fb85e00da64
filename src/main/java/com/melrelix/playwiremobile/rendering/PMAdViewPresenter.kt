/*
 * Implements the presenter, player-delegate and d_2 interfaces with empty bodies, so every
 * display-mode, player attach/detach, d and g call is accepted and ignored.
 */
package com.melrelix.playwiremobile.rendering

import ads.AdDisplayState
import ads.AdPresenter
import ads.AdView
import player.AdPlayerDelegate
import player.AdPlayerView
import androidx.lifecycle.d_2
import androidx.lifecycle.o_2

class PMAdViewPresenter : AdPresenter, AdPlayerDelegate, d_2 {
    override fun d(owner: o_2) {}
    override fun g(owner: o_2) {}
    override fun setDisplayMode(mode: AdDisplayState) {}
    override fun onPlayerAttached(player: AdPlayerView) {}
    override fun onPlayerDetached(player: AdPlayerView) {}

    /**
     * Returns this only when the instance also implements AdView, otherwise null.
     */
    override fun asAdView(): AdView? = if (this is AdView) this else null
}
