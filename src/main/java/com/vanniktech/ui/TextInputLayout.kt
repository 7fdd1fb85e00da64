/*
 * Material text input layout colored from the theme at construction. Counter, hint, placeholder,
 * helper, prefix and suffix text, plus the start and end icons, use the secondary color. The error
 * icon and error stroke use the theme's error color, resolved for dark or light. The box stroke
 * follows a focus-state list. Without a theme, every color stays as set by the style.
 */
package com.vanniktech.ui

import com.vanniktech.ui.theming.ThemingColor
import android.content.Context
import android.util.AttributeSet
import styling.ColorStateLists
import uikit.themeOf

class TextInputLayout(
  context: Context,
  attrs: AttributeSet?,
) : com.google.android.material.textfield.TextInputLayout(context, attrs) {
  init {
    themeOf()?.let {
      val isDark = it.isDark
      val colors = it.colors
      val primaryColor = it.primaryColor
      val secondaryColor = it.secondaryColor
      val errorColor = colors.error.resolve(isDark)
      // Primary is passed as both arguments of a ThemingColor, faded to alpha 0.25 and resolved
      // with isDark. It serves only as the second color of the box stroke list.
      val disabledColor = ThemingColor(primaryColor, primaryColor).withAlpha(0.25f).resolve(isDark)
      setCounterOverflowTextColor(ColorStateLists.of(secondaryColor))
      setCounterTextColor(ColorStateLists.of(secondaryColor))
      setDefaultHintTextColor(ColorStateLists.of(secondaryColor))
      setHintTextColor(ColorStateLists.of(secondaryColor))
      setPlaceholderTextColor(ColorStateLists.of(secondaryColor))
      setEndIconTintList(ColorStateLists.of(secondaryColor))
      setHelperTextColor(ColorStateLists.of(secondaryColor))
      setPrefixTextColor(ColorStateLists.of(secondaryColor))
      setStartIconTintList(ColorStateLists.of(secondaryColor))
      setSuffixTextColor(ColorStateLists.of(secondaryColor))
      setErrorIconTintList(ColorStateLists.of(errorColor))
      setBoxStrokeErrorColor(ColorStateLists.of(errorColor))
      // The list keys on state_focused with primaryColor and the faded primary. Which one applies
      // when focused is decided inside ColorStateLists.stateList.
      setBoxStrokeColorStateList(ColorStateLists.stateList(android.R.attr.state_focused, primaryColor, disabledColor))
    }
  }
}
