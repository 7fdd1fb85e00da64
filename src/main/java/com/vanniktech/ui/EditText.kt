/*
 * Edit text that, when themeOf finds a theme at construction, has its field tinted by TintHelper
 * with the theme's primary, secondary and tertiary colors.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import uikit.themeOf

class EditText(
  context: Context,
  attrs: AttributeSet?,
) : AppCompatEditText(context, attrs) {
  init {
    themeOf()?.let { TintHelper.tintField(this, it.primaryColor, it.secondaryColor, it.tertiaryColor) }
  }
}
