/*
 * Marks this preference with a fixed key and, whenever l runs, builds a PremiumBinding from the
 * hosting activity and BillingStates tied to the preference's own disposables, storing it in g.
 */
package com.vanniktech.feature.billing

import android.content.Context
import android.util.AttributeSet
import com.vanniktech.feature.preferences.VanniktechPreference
import com.vanniktech.ui.ActivityUtils
import premium.PremiumBinding
import supportme.PremiumFeatureStrings

class PremiumPreference
@JvmOverloads
constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : VanniktechPreference(context, attrs) {
  var items: List<PremiumFeatureStrings> = emptyList()

  init {
    key = "preferencePremium"
    t = false
    A("")
  }

  override fun l() {
    super.l()

    val activity = ActivityUtils.requireActivity(context)
    g = PremiumBinding(this, BillingStates.create(activity, disposables), activity)
  }
}
