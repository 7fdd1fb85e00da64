/*
 * Flags the InMobi SDK as age-restricted when this mediator is configured, and lets the registry
 * create the mediator under the InMobi name.
 */
package com.melrelix.playwiresdk_coppa

import core.AdMediatorName
import core.AdRegistry

import mediator.AdMediator

import android.content.Context

import com.inmobi.sdk.InMobiSdk

import java.lang.reflect.InvocationTargetException

class PWAdMediator_Inmobi : AdMediator() {
    override fun configureCoppa(context: Context) {
        super.configureCoppa(context)
        // A static SDK call, so the restriction applies to the whole InMobi SDK rather than to one
        // ad.
        InMobiSdk.setIsAgeRestricted(true)
    }

    companion object {
        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        fun register(context: Context) {
            // Registers the class, not an instance, under the InMobi name.
            AdRegistry.register(PWAdMediator_Inmobi::class, AdMediatorName.InMobi)
        }
    }
}
