/*
 * Checkbox for the OLED setting: its initial state comes from the ThemeProvider preferences cast
 * to PreferencesOled, and changes go to OledChangeListener, which gets both the context and this
 * preference.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.util.AttributeSet
import feature.PreferencesOled
import feature.ThemeProvider
import preferences.OledChangeListener

class OledPreference(
  context: Context,
  attrs: AttributeSet?
) : VanniktechCheckboxPreference(context, attrs) {
  init {
    key = "preferenceIsOled"
    isPersistent = false
    title = context.getString(R.string.vntOled)
    setDefaultValue((ThemeProvider.of(context).preferences as PreferencesOled).isOled())
    onPreferenceChangeListener = OledChangeListener(context, this)
  }
}
