/*
 * Sets the Vungle COPPA status when this mediator is configured, and lets the registry create the
 * mediator under the Vungle name.
 */
package com.melrelix.playwiresdk_coppa

import core.AdMediatorName
import core.AdRegistry

import mediator.AdMediator

import android.content.Context

import com.vungle.ads.VunglePrivacySettings

import java.lang.reflect.InvocationTargetException

class PWAdMediator_Vungle : AdMediator() {
    override fun configureCoppa(context: Context) {
        super.configureCoppa(context)
        // Runs after the base configuration and sets COPPA to true for the whole Vungle SDK.
        VunglePrivacySettings.setCOPPAStatus(true)
    }

    companion object {
        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        fun register(context: Context) {
            // Registers the class, not an instance, under the Vungle name.
            AdRegistry.register(PWAdMediator_Vungle::class, AdMediatorName.Vungle)
        }
    }
}
