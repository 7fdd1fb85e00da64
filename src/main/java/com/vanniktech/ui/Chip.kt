/*
 * Material chip that colors itself from the theme found for it, switching colors on the selected
 * state. With no theme it keeps the Material defaults.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import themes.ThemeProvider.findTheme
import widgets.solid
import widgets.stateList

class Chip(context: Context, attrs: AttributeSet?) : com.google.android.material.chip.Chip(context, attrs) {
  init {
    findTheme(this)?.let { theme ->
      val black = theme.isDark
      val themeColors = theme.colors

      val selectedBackground = themeColors.selected.select(black)
      val background = theme.primary()
      val border = theme.stroke()
      val textSelected = theme.palette().select(black)

      // Text and both icons share one state list keyed on state_selected, which pairs the palette
      // color with the theme's stroke color.
      val color = stateList(android.R.attr.state_selected, textSelected, border)
      closeIconTint = color
      chipIconTint = color
      setTextColor(color)
      rippleColor = themeColors.ripple.select(black).solid()
      chipBackgroundColor = stateList(android.R.attr.state_selected, background, selectedBackground)
    }
  }
}
