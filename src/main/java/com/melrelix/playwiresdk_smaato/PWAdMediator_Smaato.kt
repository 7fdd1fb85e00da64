/*
 * Connects the Smaato ad network to Playwire mediation. register stores the Application in the
 * shared companion and maps the Smaato mediator type to this class. initialize later reads that
 * Application and the publisher id from config to start the Smaato SDK. If either value is
 * missing, it sends a "smaatoInitFailure" event and returns without starting the SDK.
 */
package com.melrelix.playwiresdk_smaato

import android.app.Application

import com.melrelix.playwiresdk.PWAdMediator
import com.melrelix.playwiresdk.PWAdMediatorType
import com.melrelix.playwiresdk.PWNotifier
import com.melrelix.playwiresdk.PlaywireSDK
import com.smaato.sdk.core.SmaatoSdk

class PWAdMediator_Smaato : PWAdMediator() {

    companion object {
        /**
         * Shared by all instances and null until register runs, which initialize depends on.
         */
        var application: Application? = null

        fun register(application: Application) {
            this.application = application
            PlaywireSDK.setMediatorClassForMediatorType(
                PWAdMediator_Smaato::class,
                PWAdMediatorType.Smaato
            )
        }
    }

    override fun initialize() {

        val application = Companion.application ?: run {
            PWNotifier.notifyEvent(
                "smaatoInitFailure",
                true,
                null,
                hashMapOf(
                    "error" to "Smaato was not properly registered"
                )
            )
            return
        }
        val smaato_publisherId = config?.smaato_publisherId ?: run {
            PWNotifier.notifyEvent(
                "smaatoInitFailure",
                true,
                null,
                hashMapOf(
                    "error" to "Not publisher Id for Smaato is defined in Config File"
                )
            )
            return
        }
        SmaatoSdk.init(application, smaato_publisherId)
        // GPS is set only when config supplies the flag.
        config?.smaato_gpsEnabled?.let { smaato_gpsEnabled ->
            SmaatoSdk.setGPSEnabled(smaato_gpsEnabled)
        }
    }
}
