// Stand-in for the app store's billing service: every product answers unpaid and no purchase completes.
package com.vanniktech.stub.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.annotation.VisibleForTesting
import io.reactivex.Single
import java.io.Closeable

class StoreException(message: String) : Exception(message)

/** A connection to the store; it answers on the calling thread, as the store's client answers on the main thread. */
class Store(private val context: Context) : Closeable {
  fun isPurchased(sku: String): Single<Boolean> = Single.fromCallable { synchronized(purchased) { sku in purchased } }

  fun purchase(activity: Activity, sku: String): Single<Boolean> = Single.error(StoreException("The stand-in store sells nothing: ${context.packageName} did not buy $sku"))

  override fun close() {
    Log.d("Store", "Connection of ${context.packageName} closed")
  }

  companion object {
    private val purchased = mutableSetOf<String>()

    /** Only tests call this: no code of the app marks a product bought. */
    @VisibleForTesting
    @JvmStatic
    fun setPurchased(sku: String, bought: Boolean) {
      synchronized(purchased) { if (bought) purchased += sku else purchased -= sku }
    }
  }
}
