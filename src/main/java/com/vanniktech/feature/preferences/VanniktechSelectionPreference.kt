/*
 * Abstract base for preferences that implement Selectable. A click goes to a
 * SelectionClickListener built from the context and this instance, and the row is themed on bind.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceViewHolder
import binding.bind
import com.vanniktech.ui.getActivity
import selection.Selectable
import themes.ThemeProvider

/**
 * Selection preference which applies the theme of its activity when bound.
 */
abstract class VanniktechSelectionPreference(
    context: Context,
    attrs : AttributeSet?,
) : VanniktechPreference(context, attrs), Selectable {
  val items = emptyList<Any>()

  init {
    isSingleLineTitle = false
    // The listener receives this instance, which is the Selectable that subclasses implement.
    onPreferenceClickListener = SelectionClickListener(context, this)
  }

  final override fun onBindViewHolder(holder: PreferenceViewHolder) {
    super.onBindViewHolder(holder)

    val context = getContext()
    bind(ThemeProvider.get(context).themeFor(getActivity(context)), holder)
  }
}
