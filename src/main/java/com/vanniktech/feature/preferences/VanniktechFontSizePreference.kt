/*
 * Drop-down preference for choosing a font size. The application context must implement
 * FontSizePreferenceProvider, and it supplies the stored size for both the summary and the checked
 * action. createActions turns each FontSize entry into an action, and onActionSelected writes the
 * picked size's value back and refreshes the summary.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.util.AttributeSet
import com.vanniktech.ui.Action
import summaries.PreferenceSummaries
import widgets.Layout

class VanniktechFontSizePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : VanniktechDropDownPreference(context, attrs) {
  init {
    val contextApplication = getContext().applicationContext
    // The summary is filled in at construction, so it shows the stored size before the user picks
    // anything.
    val selected = (contextApplication as FontSizePreferenceProvider).fontSize
    summary = PreferenceSummaries.summaryFor(selected, getContext())
  }

  /**
   * This is rebuilt on every call, so the checked entry follows the current font size. There is
   * one action per FontSize entry, in enum order.
   */
  override fun createActions(): List<Action> {
    val context = getContext().applicationContext
    val selected = (context as FontSizePreferenceProvider).fontSize
    val allFontSizes = FontSize.entries
    val actions = ArrayList<Action>(allFontSizes.size)
    allFontSizes.forEach { fontSize -> actions += ActionFontSizePreference(fontSize, fontSize == selected) }
    return actions
  }

  override fun configureLayout() {
    Layout.VERTICAL
  }

  /**
   * createActions builds only ActionFontSizePreference instances. Any other action throws
   * IllegalStateException through error.
   */
  override fun onActionSelected(action: Action) {
    val fontSize = if (action is ActionFontSizePreference) {
      action.fontSizePreference
    } else {
      error("Should never happen.")
    }

    value = fontSize.value
    summary = PreferenceSummaries.summaryFor(fontSize, getContext())
  }
}
