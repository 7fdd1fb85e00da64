/*
 * Marks ironSource traffic as child-directed when this mediator is configured, and lets the
 * registry create the mediator under the IronSource name.
 */
package com.melrelix.playwiresdk_coppa

import core.AdMediatorName
import core.AdRegistry

import mediator.AdMediator

import android.content.Context

import com.ironsource.mediationsdk.IronSource

import java.lang.reflect.InvocationTargetException

class PWAdMediator_IronSource : AdMediator() {
    override fun configureCoppa(context: Context) {
        super.configureCoppa(context)
        // The child-directed flag is sent as SDK metadata, and both the key and the value are
        // strings.
        IronSource.setMetaData("is_child_directed", "true")
    }

    companion object {
        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        fun register(context: Context) {
            // Registers the class, not an instance, under the IronSource name.
            AdRegistry.register(PWAdMediator_IronSource::class, AdMediatorName.IronSource)
        }
    }
}
