/*
 * Material text view tinted as a control through TintHelper, using the primary color, the tertiary
 * color and a faded tertiary as its three colors.
 */
package com.vanniktech.ui

import com.vanniktech.ui.theming.ThemingColor
import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import uikit.themeOf

public class SecondaryTextView(
  context: Context,
  attrs: AttributeSet?,
) : MaterialTextView(context, attrs) {
  init {
    themeOf()?.let {
      val tertiaryColor = it.tertiaryColor
      val primaryColor = it.primaryColor
      // Passes tertiary as both arguments of a ThemingColor, applies alpha 0.25 and resolves the
      // result with isDark.
      val disabledColor = ThemingColor(tertiaryColor, tertiaryColor).withAlpha(0.25f).resolve(it.isDark)

      TintHelper.tintControl(this, primaryColor, tertiaryColor, disabledColor)
    }
  }
}
