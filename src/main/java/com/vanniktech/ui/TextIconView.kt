/*
 * Image view that, when a theme is found at construction, tints its icon with the theme's
 * secondary color through ColorStateLists.applyIconTint, where IconView uses primary.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import styling.ColorStateLists
import uikit.themeOf

class TextIconView(
  context: Context,
  attrs: AttributeSet?,
) : AppCompatImageView(context, attrs) {
  init {
    themeOf()?.let { ColorStateLists.applyIconTint(this, it.secondaryColor) }
  }
}
