/*
 * Connects the Vungle network to Playwire mediation. register records a Context and binds the
 * Vungle mediator type to this class. initialize does nothing; the real work happens in
 * configureRequestBuilder, which copies Vungle options from config into a network extras bundle on
 * each ad request.
 */
package com.melrelix.playwiresdk_vungle

import android.content.Context
import android.os.Bundle

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.melrelix.playwiresdk.PWAdMediator
import com.melrelix.playwiresdk.PWAdMediatorType
import com.melrelix.playwiresdk.PlaywireSDK
import com.vungle.mediation.VungleAdapter
import com.vungle.mediation.VungleConsent
import com.vungle.mediation.VungleExtrasBuilder
import com.vungle.mediation.VungleInterstitialAdapter
import com.vungle.warren.Vungle

class PWAdMediator_Vungle : PWAdMediator() {
    companion object {
        var context: Context? = null

        fun register(context: Context) {
            this.context = context
            PlaywireSDK.setMediatorClassForMediatorType(
                PWAdMediator_Vungle::class,
                PWAdMediatorType.Vungle
            )
        }
    }

    override fun enableGDPR() {
        // Records an opted-in consent status along with a fixed consent message version string.
        VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0")
    }

    override fun initialize() {}

    override fun configureRequestBuilder(requestBuilder: AdManagerAdRequest.Builder) {
        // Without configured placements no extras are attached at all, so the start-muted and user
        // id settings are then ignored too.
        config?.vungle_placements?.let {
            // add Vungle specific extras
            val vungleExtrasBuilder = VungleExtrasBuilder(it)
            config?.vungle_startMuted?.let {
                vungleExtrasBuilder.setStartMuted(it)
            }
            config?.vungle_userId?.let {
                vungleExtrasBuilder.setUserId(it)
            }
            // The same bundle goes under both the VungleAdapter and VungleInterstitialAdapter
            // keys, so both get identical placements and options.
            val bundle: Bundle = vungleExtrasBuilder.build()
            requestBuilder
                .addNetworkExtrasBundle(VungleAdapter::class.java, bundle)
                .addNetworkExtrasBundle(
                    VungleInterstitialAdapter::class.java,
                    bundle
                )
        }
    }
}
