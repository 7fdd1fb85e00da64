/*
 * Draws a themed divider whose measured height is always the size_small dimension, whatever height
 * the parent requests.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import uikit.themeOf

class Divider(
  context: Context,
  attrs: AttributeSet?,
) : View(context, attrs) {
  init {
    // Without a theme, the background keeps whatever the layout attributes set.
    themeOf()?.let { setBackgroundColor(it.colors.divider.resolve(it.isDark)) }
  }

  override fun onMeasure(
    widthMeasureSpec: Int,
    heightMeasureSpec: Int,
  ) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    // Only the height is fixed here, and the parent's height spec is ignored.
    setMeasuredDimension(widthMeasureSpec, resources.getDimensionPixelSize(R.dimen.size_small))
  }
}
