/*
 * Drop-down preference for the toolbar color that reads the current color and handles a pick
 * through the application, cast to ToolbarColorPreferenceDelegate. createActions lists every
 * ToolbarColor entry with the current one marked. onActionSelected hands the pick and the hosting
 * activity to the delegate.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.util.AttributeSet
import com.vanniktech.ui.Action
import com.vanniktech.ui.findActivity
import display.toolbarColorTitle
import extensions.addDisposable
import preferences.ToolbarColorPreferenceDelegate
import theme.ToolbarColor
import widgets.Layout

class ToolbarColorPreference @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : VanniktechDropDownPreference(context, attrs) {

  init {
    key = "ToolbarColorPreference"
    isPersistent = false
    title = context.getString(R.string.vntToolbarColor)

    val selectedItem = (context.applicationContext as ToolbarColorPreferenceDelegate).toolbarColor()

    summary = toolbarColorTitle(selectedItem, context)
  }

  override fun createActions(): List<Action> {
    // Read again on each call rather than cached, so a color changed after construction is the one
    // marked.
    val selectedItem = (context.applicationContext as ToolbarColorPreferenceDelegate).toolbarColor()

    return ToolbarColor.entries.map { ActionToolbarColor(it, it == selectedItem) }
  }

  override fun configureLayout() {
    Layout.VERTICAL
  }

  override fun onActionSelected(action: Action) {
    val colorSelected = when (action) {
      is ActionToolbarColor -> action.toolbarColor
      else -> throw IllegalStateException("Should never happen.")
    }

    // The summary is not updated here. The delegate gets the activity found from the context, and
    // its return value is passed to disposables via addDisposable.
    disposables.addDisposable(
        (context.applicationContext as ToolbarColorPreferenceDelegate).onToolbarColorSelected(
            findActivity(context), colorSelected
        )
    )
  }
}
