/*
 * Material check box that is tinted by checkbox with the theme found for it. With no theme it
 * keeps the Material defaults.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.checkbox.MaterialCheckBox
import themes.ThemeProvider.findTheme
import tinting.checkbox

class CheckBox(context: Context, attrs: AttributeSet?) : MaterialCheckBox(context, attrs) {
  init {
    findTheme(this)?.let { theme -> checkbox(this, theme) }
  }
}
