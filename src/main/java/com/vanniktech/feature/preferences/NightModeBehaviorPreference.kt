/*
 * Drop-down preference for the night mode behavior held in the ThemeProvider preferences.
 * createActions offers every NightModeBehavior entry with the stored one marked. onActionSelected
 * saves the choice, updates the summary and applies it through NightModeApplier.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.util.AttributeSet
import com.vanniktech.ui.Action
import display.nightModeTitle
import feature.ThemeProvider
import nightmode.NightModeApplier
import nightmode.NightModeBehavior
import widgets.Layout

class NightModeBehaviorPreference @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : VanniktechDropDownPreference(context, attrs) {
  init {
    key = "preferenceNightMode2"
    // The ThemeProvider preferences hold the value, so the Preference does not persist anything
    // under this key.
    isPersistent = false
    title = context.getString(R.string.vntNight)
    summary = nightModeTitle(ThemeProvider.of(context).preferences.nightModeBehavior(), context)
  }

  override fun createActions(): List<Action> = ThemeProvider.of(context).preferences.nightModeBehavior()
      .let { selected -> NightModeBehavior.entries.map { ActionNightModeBehavior(it, it == selected) } }

  override fun configureLayout() {
    Layout.VERTICAL
  }

  override fun onActionSelected(action: Action) {
    val nightModeSelected = when (action) {
      is ActionNightModeBehavior -> action.nightModeBehavior
      else -> throw IllegalStateException("Should never happen.")
    }

    ThemeProvider.of(context).preferences.setNightModeBehavior(nightModeSelected)
    summary = nightModeTitle(nightModeSelected, context)
    // Applied last, once the new value is stored and shown in the summary.
    NightModeApplier.apply(nightModeSelected)
  }
}
