/*
 * Preference category whose row is themed on every bind, with the theme ThemeProvider resolves for
 * the activity behind the context.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import binding.bind
import com.vanniktech.ui.getActivity
import themes.ThemeProvider

/**
 * Preference category which applies the theme of its activity when bound.
 */
open class VanniktechPreferenceCategory @JvmOverloads constructor(
    context: Context,
    attrs : AttributeSet? = null,
) : PreferenceCategory(context, attrs) {
  final override fun onBindViewHolder(holder: PreferenceViewHolder) {
    // super runs first, so the default binding of the row's views is done before the theme is
    // applied over it.
    super.onBindViewHolder(holder)

    val context = getContext()
    bind(ThemeProvider.get(context).themeFor(getActivity(context)), holder)
  }
}
