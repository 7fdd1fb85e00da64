/*
 * Marks the Chartboost SDK as COPPA-restricted when this mediator is configured, and lets the
 * registry create the mediator under the Chartboost name.
 */
package com.melrelix.playwiresdk_coppa

import core.AdMediatorName
import core.AdRegistry

import mediator.AdMediator

import android.content.Context

import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.privacy.model.COPPA

import java.lang.reflect.InvocationTargetException

class PWAdMediator_Chartboost : AdMediator() {
    override fun configureCoppa(context: Context) {
        super.configureCoppa(context)
        // Runs after super.configureCoppa returns, giving Chartboost a COPPA consent set to true.
        Chartboost.addDataUseConsent(context, COPPA(true))
    }

    companion object {
        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        fun register(context: Context) {
            // The registry receives the class, not an instance, paired with the Chartboost name.
            AdRegistry.register(PWAdMediator_Chartboost::class, AdMediatorName.Chartboost)
        }
    }
}
