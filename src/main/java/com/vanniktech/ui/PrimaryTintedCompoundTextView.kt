/*
 * Primary text view that, besides the base text styling, tints its compound drawables with the
 * theme's primary color.
 */
package com.vanniktech.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.core.widget.TextViewCompat
import styling.applyTo
import theme.Theme

class PrimaryTintedCompoundTextView(
  context: Context,
  attrs: AttributeSet?,
) : PrimaryTextView(context, attrs) {
  override fun applyTheme(theme: Theme) {
    // This repeats the base styling call instead of calling super, so both steps must stay here.
    this.applyTo(theme)
    TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(theme.primaryColor))
  }
}
