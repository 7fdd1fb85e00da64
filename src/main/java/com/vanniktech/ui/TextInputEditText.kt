/*
 * Material text input edit text given the same field tint as EditText, using the theme's primary,
 * secondary and tertiary colors through TintHelper.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import uikit.themeOf

class TextInputEditText(
  context: Context,
  attrs: AttributeSet?,
) : com.google.android.material.textfield.TextInputEditText(context, attrs) {
  init {
    themeOf()?.let { TintHelper.tintField(this, it.primaryColor, it.secondaryColor, it.tertiaryColor) }
  }
}
