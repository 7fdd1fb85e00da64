/*
 * Refuses any StoreException and allows everything else at any priority; FirebaseCrashlyticsTree
 * records only what every recorder allows.
 */
package com.vanniktech.feature.billing

import com.vanniktech.logging.ThrowableRecorder
import com.vanniktech.stub.billing.StoreException

/** Keeps the store's answers (nothing bought, store unavailable) out of crash reports. */
object BillingThrowableRecorder : ThrowableRecorder {
  override fun shouldRecord(priority: Int, throwable: Throwable?) = throwable !is StoreException
}
