/*
 * Builds an empty-state block by inflating empty_state_view into itself and failing fast if any of
 * four expected children is absent. It extends this package's LinearLayout, so it also gets the
 * inset attribute handling and the disposable bag, then forces vertical orientation.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.viewbinding.ViewBindings

class EmptyStateView(
  context: Context,
  attrs: AttributeSet?,
) : LinearLayout(context, attrs) {

  init {
    LayoutInflater.from(context).inflate(R.layout.empty_state_view, this)

    // The inflated layout must contain every one of these views.
    val missingId = when {
      ViewBindings.findChildViewById<Button>(this, R.id.action) == null -> R.id.action
      ViewBindings.findChildViewById<PrimaryTextView>(this, R.id.textView) == null -> R.id.textView
      ViewBindings.findChildViewById<PrimaryTextView>(this, R.id.secondaryTextView) == null -> R.id.secondaryTextView
      ViewBindings.findChildViewById<PrimaryTextView>(this, R.id.title) == null -> R.id.title
      else -> null
    }
    if (missingId != null) {
      val resourceName = resources.getResourceName(missingId)
      // This is thrown from the constructor, so inflating any layout that contains this view fails
      // at once.
      throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    orientation = VERTICAL
    // Huge padding goes on the top and bottom only, and the sides stay zero.
    val padding = context.resources.getDimensionPixelSize(R.dimen.padding_huge)
    setPadding(0, padding, 0, padding)
  }
}
