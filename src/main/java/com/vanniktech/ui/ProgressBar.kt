/*
 * Progress bar whose indeterminate drawable is tinted with the theme's primary color when a theme
 * is found at construction.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import styling.ColorStateLists
import uikit.themeOf

class ProgressBar(
  context: Context,
  attrs: AttributeSet?,
) : android.widget.ProgressBar(context, attrs) {
  init {
    themeOf()?.let { indeterminateTintList = ColorStateLists.of(it.primaryColor) }
  }
}
