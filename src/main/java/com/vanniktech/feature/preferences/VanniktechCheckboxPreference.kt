/*
 * Base checkbox preference that lets titles wrap and restyles each bound row with the
 * ThemeProvider theme for the activity found from its context.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceViewHolder
import com.vanniktech.ui.findActivity
import display.bindTheme
import feature.ThemeProvider

open class VanniktechCheckboxPreference @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : CheckBoxPreference(context, attrs) {

  init {
    isSingleLineTitle = false
  }

  override fun onBindViewHolder(holder: PreferenceViewHolder) {
    // The theme is bound after super, so it applies on top of the default binding of the row's
    // views.
    super.onBindViewHolder(holder)

    bindTheme(ThemeProvider.of(context).theme(findActivity(context)), holder)
  }
}
