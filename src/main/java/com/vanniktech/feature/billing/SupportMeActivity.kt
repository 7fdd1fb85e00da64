/*
 * Shows a themed support screen with a toolbar, several link buttons and a list of in-app
 * products. It first inflates and themes the layout, then sets up the toolbar and text, then
 * attaches click listeners, and finally opens an InAppBilling connection. Three product IDs are
 * requested from that connection and gathered into one list, then mapped and delivered on the main
 * thread. SupportMeProductsHandler fills the binding with the result, and SupportMeErrorHandler
 * takes any failure. The billing release action and the product subscription both go into the
 * activity's disposables.
 */
package com.vanniktech.feature.billing

import actions.BillingAction
import android.os.Bundle
import com.applovin.impl.L0_2
import com.vanniktech.ui.Activity
import com.vanniktech.ui.ActivityUtils
import config.BillingConfig
import extensions.ActionBarUtils
import extensions.PreferenceValues
import handlers.ActivityClickHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import listeners.ActivityClickListener
import mapping.ProductsMapper
import purchases.InAppBilling
import supportme.SupportMeClickListener
import supportme.SupportMeErrorHandler
import supportme.SupportMeProductsHandler
import supportmebinding.SupportMeBinding
import theming.TransitionHelper
import themes.ThemeApplier
import themes.ThemeProvider

class SupportMeActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val binding = SupportMeBinding.inflate(layoutInflater)

    // The theme is read once here, and its background color is put on the root before the root
    // becomes the content view.
    val theme = ThemeProvider.from(this).theme(this)

    binding.root.setBackgroundColor(theme.backgroundColor())

    setContentView(binding.root)
    // This has to come before the supportActionBar calls below, because until then
    // supportActionBar is null and each ?. call would silently do nothing.
    setSupportActionBar(binding.toolbar)

    val appName = ActivityUtils.appName(this)

    supportActionBar?.let { ActionBarUtils.setTitle(it, getString(2131952159)) }
    supportActionBar?.s(appName)
    supportActionBar?.q(TransitionHelper.upIndicator(this))
    supportActionBar?.p(TransitionHelper.upDescription(this))

    ThemeApplier.apply(this)

    // The same app name fills both the toolbar call above and the placeholder in this string
    // resource.
    binding.text.text = getString(2131952158, appName)

    binding.googlePlay.setOnClickListener(L0_2(this, 1))

    binding.sourceCode.setOnClickListener(ActivityClickListener(this, 2))

    binding.faq.setOnClickListener(ActivityClickHandler(this, 1))

    binding.email.setOnClickListener(SupportMeClickListener(this))

    val billing = InAppBilling(this, BillingConfig(ThemeProvider.from(this).billingConfiguration()))
    // Releases the billing connection together with the activity's disposables.
    PreferenceValues.add(disposables, Disposable.fromAction(BillingAction(billing, 11)))

    val products = billing.products(
      "support_me_in_app_breakfast",
      "support_me_in_app_dinner",
      "support_me_in_app_eating_out",
    )

    // toList waits until the product stream completes. The success handler then gets every product
    // in a single list, and a failure reaches the error handler only once.
    val disposable = products
      .toList()
      .map(ProductsMapper(4))
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        Consumer(SupportMeProductsHandler(binding, this, billing)),
        Consumer(SupportMeErrorHandler(this, binding)),
      )

    // This subscription goes into the same disposables as the billing release action, so both are
    // cleaned up along the same path.
    PreferenceValues.add(disposables, disposable)
  }
}
