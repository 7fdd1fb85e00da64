/*
 * Material button built on the outlined style but with a transparent stroke. Text and icon share a
 * state list made from the primary color and the color onColor pairs with it, and the ripple uses
 * the theme's outline color.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import styling.ColorStateLists
import uikit.themeOf

class TextButton(
  context: Context,
  attrs: AttributeSet?,
) : MaterialButton(context, attrs, R.attr.materialButtonOutlinedStyle) {
  init {
    themeOf()?.let {
      val primaryColor = it.primaryColor
      val onPrimaryColor = it.onColor(primaryColor)
      val outlineColor = it.colors.outline.resolve(it.isDark)

      // Unlike in OutlineButton, the stroke does not receive this state list.
      ColorStateLists.stateList(android.R.attr.state_enabled, primaryColor, onPrimaryColor).also { stateList ->
        setTextColor(stateList)
        iconTint = stateList

        // Hides the outline.
        strokeColor = ColorStateLists.of(0)
        // Clears any foreground tint list before the ripple color is set.
        setForegroundTintList(null)
        ColorStateLists.of(outlineColor).also { rippleColor = it }
      }
    }
  }
}
