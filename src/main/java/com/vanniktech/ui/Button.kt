/*
 * Material button that colors itself from the theme found for it: a primary background, matching
 * text and icon tints, and a faded disabled color.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.ViewCompat
import com.google.android.material.button.MaterialButton
import themes.ThemeProvider.findTheme
import widgets.solid
import widgets.stateList

// 2130969393 is the button style theme attribute.
class Button(context: Context, attrs: AttributeSet?) : MaterialButton(context, attrs, 2130969393) {
  init {
    // When no theme is found, the button keeps the Material defaults.
    findTheme(this)?.let { theme ->
      val black = theme.isDark
      val themeColors = theme.colors
      val background = theme.primary()
      val backgroundDisabled = themeColors.tint(background, black)
      val color = theme.onColor(background)

      // One state list keyed on state_enabled pairs the palette color for the dark flag with the
      // tinted background at 0.6 alpha. Text and icon share it.
      val tint = theme.palette().select(black).let { enabled -> stateList(android.R.attr.state_enabled, enabled, Color.withAlpha(0.6f, backgroundDisabled)) }

      ViewCompat.setBackgroundTintList(this, stateList(android.R.attr.state_enabled, background, color))
      setTextColor(tint)
      setIconTint(tint)

      rippleColor = themeColors.ripple.select(black).solid()
    }
  }
}
