/*
 * Base preference whose titles may wrap over several lines. It re-applies its activity's theme to
 * the row on every bind and empties its DisposableBag when detached.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import binding.bind
import com.vanniktech.ui.getActivity
import disposal.DisposableBag
import themes.ThemeProvider

/**
 * Preference which applies the theme of its activity when bound.
 */
open class VanniktechPreference @JvmOverloads constructor(
    context: Context,
    attrs : AttributeSet? = null,
) : Preference(context, attrs) {
  init {
    isSingleLineTitle = false
  }

  /**
   * Subclasses put their subscriptions here. onDetached is final, so the bag is cleared even when
   * a subclass changes other behaviour.
   */
  protected val disposables = DisposableBag()

  override fun onBindViewHolder(holder: PreferenceViewHolder) {
    super.onBindViewHolder(holder)

    val context = getContext()
    bind(ThemeProvider.get(context).themeFor(getActivity(context)), holder)
  }

  final override fun onDetached() {
    super.onDetached()

    disposables.clear()
  }
}
