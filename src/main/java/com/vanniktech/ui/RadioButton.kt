/*
 * Material radio button themed at construction. The button drawable is tinted with the primary
 * color, then TintHelper tints the control using the primary, secondary and tertiary colors.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.radiobutton.MaterialRadioButton
import styling.ColorStateLists
import uikit.themeOf

class RadioButton(
  context: Context,
  attrs: AttributeSet?,
) : MaterialRadioButton(context, attrs) {
  init {
    themeOf()?.let {
      val primaryColor = it.primaryColor
      val secondaryColor = it.secondaryColor
      val tertiaryColor = it.tertiaryColor

      // This is set before tintControl, so any tint that TintHelper applies afterwards takes
      // precedence.
      buttonTintList = ColorStateLists.of(primaryColor)
      TintHelper.tintControl(this, primaryColor, secondaryColor, tertiaryColor)
    }
  }
}
