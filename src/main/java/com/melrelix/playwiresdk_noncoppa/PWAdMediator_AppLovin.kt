/*
 * Registers PWAdMediator_AppLovin with Mediation as the mediator for MediationNetwork.AppLovin;
 * the class adds no behaviour beyond what AdMediator gives it.
 */
package com.melrelix.playwiresdk_noncoppa

import android.content.Context
import core.Mediation
import core.MediationNetwork
import java.lang.reflect.InvocationTargetException
import mediation.AdMediator

class PWAdMediator_AppLovin : AdMediator() {
    companion object {
        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        /**
         * The context argument is not used; only the class and the network enum are passed on.
         */
        fun register(context: Context) {
            Mediation.registerMediator(
                PWAdMediator_AppLovin::class,
                MediationNetwork.AppLovin
            )
        }
    }
}
