/*
 * Outlined material button whose text, icon and stroke share one enabled-state list built from the
 * theme's primary color and the color onColor pairs with it. The ripple uses the theme's outline
 * color, resolved for dark or light.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import styling.ColorStateLists
import uikit.themeOf

class OutlineButton(
  context: Context,
  attrs: AttributeSet?,
) : MaterialButton(context, attrs, R.attr.materialButtonOutlinedStyle) {
  init {
    themeOf()?.let {
      val primaryColor = it.primaryColor
      val onPrimaryColor = it.onColor(primaryColor)
      val outlineColor = it.colors.outline.resolve(it.isDark)
      // The list keys on state_enabled with primaryColor and onPrimaryColor. How the two colors
      // map to states is decided inside ColorStateLists.stateList.
      ColorStateLists.stateList(android.R.attr.state_enabled, primaryColor, onPrimaryColor).also { stateList ->
        setTextColor(stateList)
        iconTint = stateList
        strokeColor = stateList
        // Clears any foreground tint list before the ripple color is set.
        setForegroundTintList(null)
        ColorStateLists.of(outlineColor).also { rippleColor = it }
      }
    }
  }
}
