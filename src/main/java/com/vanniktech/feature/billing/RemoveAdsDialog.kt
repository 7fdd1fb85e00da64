/*
 * For a user who hasn't bought the product, counts calls in private shared preferences and shows a
 * buy-or-later dialog on every fifth one. The returned composite owns both the purchase check and
 * any purchase started from the dialog's buy button.
 */
package com.vanniktech.feature.billing

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.vanniktech.feature.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import timber.log.Timber

private const val REMOVE_ADS_DIALOG_EVERY = 5

/** Offers removing ads on every fifth call to a user who hasn't removed them; onPurchased runs after buying. */
fun Activity.maybeShowRemoveAdsDialog(purchaseInteractor: PurchaseInteractor, onPurchased: () -> Unit): Disposable {
  val disposables = CompositeDisposable()
  disposables.add(
    purchaseInteractor.hasPurchased().filter { !it }.subscribe({
      val preferences = getSharedPreferences("remove-ads-dialog", Context.MODE_PRIVATE)
      // The counter grows only while the product isn't bought; e.g. calls 5, 10 and 15 show the
      // dialog, calls 1 to 4 and 6 do not.
      val calls = preferences.getInt("calls", 0) + 1
      preferences.edit().putInt("calls", calls).apply()

      if (calls % REMOVE_ADS_DIALOG_EVERY == 0) {
        MaterialAlertDialogBuilder(this)
          .setTitle(R.string.remove_ads_title)
          .setMessage(R.string.remove_ads_message)
          .setPositiveButton(R.string.remove_ads_buy) { _, _ ->
            disposables.add(
              purchaseInteractor.purchase(this).subscribe({ if (it) onPurchased() }, {
                // A store error is logged as a warning and shown to the user in a toast;
                // onPurchased runs only when the purchase emits true.
                Timber.w(it, "Removing ads was not bought")
                Toast.makeText(this, R.string.billing_purchase_failed, Toast.LENGTH_LONG).show()
              }),
            )
          }
          .setNegativeButton(R.string.remove_ads_later, null)
          .show()
      }
    }, RxJavaPlugins::onError),
  )
  return disposables
}
