/*
 * Image view subclass that adds no behavior to AppCompatImageView, giving layouts a distinct type
 * to reference.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class TerritoryImageView(
  context: Context,
  attrs: AttributeSet?,
) : AppCompatImageView(context, attrs)
