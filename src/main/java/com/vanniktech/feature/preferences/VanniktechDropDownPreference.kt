/*
 * Base for the drop-down preferences: clicking it runs DropDownClickListener with this preference,
 * and subclasses supply the actions and layout through the two abstract methods.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.util.AttributeSet
import com.vanniktech.ui.Action
import dropdown.DropDownClickListener
import widgets.DropDown

abstract class VanniktechDropDownPreference @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : VanniktechPreference(context, attrs), DropDown {

  init {
    onPreferenceClickListener = DropDownClickListener(context, this)
  }

  /**
   * Each shown subclass builds a fresh list from the currently stored value and marks the matching
   * entry as selected.
   */
  abstract fun createActions(): List<Action>

  abstract fun configureLayout()
}
