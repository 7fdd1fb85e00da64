/*
 * Wraps one store product in a PurchaseInteractor and ties each store connection to a caller's
 * CompositeDisposable, which closes the connection when disposed. purchaseIfNecessary skips the
 * store entirely when no purchase is needed. Otherwise it opens a connection, checks the product
 * and runs one of two callbacks. The callback's disposable joins the same composite, so a single
 * dispose ends the check, the callback's work and the connection.
 */
package com.vanniktech.feature.billing

import android.app.Activity
import android.content.Context
import com.vanniktech.stub.billing.Store
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.plugins.RxJavaPlugins

private const val SKU_REMOVE_ADS = "remove_ads"

/** One product of the store. */
class PurchaseInteractor internal constructor(private val store: Store, private val sku: String) {
  fun hasPurchased(): Single<Boolean> = store.isPurchased(sku)

  internal fun purchase(activity: Activity): Single<Boolean> = store.purchase(activity, sku)
}

/** The store connection stays open until disposables are disposed. */
private fun Context.purchaseInteractor(sku: String, disposables: CompositeDisposable): PurchaseInteractor {
  val store = Store(this)
  disposables.add(Disposables.fromAction(store::close))
  return PurchaseInteractor(store, sku)
}

fun Context.purchaseInteractorAds(disposables: CompositeDisposable) = purchaseInteractor(SKU_REMOVE_ADS, disposables)

/** Runs onPurchased when the purchase is not necessary or sku was bought, otherwise onNotPurchased. */
fun Context.purchaseIfNecessary(necessary: Boolean, sku: String, onPurchased: () -> Disposable, onNotPurchased: () -> Disposable): Disposable {
  // On this path no store connection is opened.
  if (!necessary) return onPurchased()

  val disposables = CompositeDisposable()
  disposables.add(
    purchaseInteractor(sku, disposables).hasPurchased().subscribe({ purchased ->
      disposables.add(if (purchased) onPurchased() else onNotPurchased())
    }, RxJavaPlugins::onError),
  )
  return disposables
}
