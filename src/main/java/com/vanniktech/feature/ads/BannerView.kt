/*
 * Holds one banner at a time and hides itself for good once the purchase check reports that ads
 * were bought; RealAdsDelegate hands it loaded banners through show().
 */
package com.vanniktech.feature.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.vanniktech.feature.billing.PurchaseInteractor
import io.reactivex.disposables.SerialDisposable
import io.reactivex.plugins.RxJavaPlugins

/** Holds the banner ad; empty until an ad loads. */
class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
  private val purchased = SerialDisposable()

  internal fun show(ad: View) {
    removeAllViews()
    addView(ad)
  }

  /** Hides the banner for a user who removed ads. */
  fun onResume(purchaseInteractor: PurchaseInteractor) {
    // Setting a new check disposes the previous one, so calling onResume again keeps only one
    // running.
    purchased.set(
      purchaseInteractor.hasPurchased().subscribe({ hasPurchased ->
        if (hasPurchased) {
          removeAllViews()
          visibility = GONE
        }
      }, RxJavaPlugins::onError),
    )
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Once disposed here, a result that arrives after the view leaves the window can no longer
    // hide it.
    purchased.set(null)
  }
}
