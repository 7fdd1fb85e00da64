/*
 * Material text view that styles itself from the theme at construction through an overridable
 * applyTheme, and disposes its bag when detached.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import disposables.DisposableBag
import styling.applyTo
import theme.Theme
import uikit.themeOf

open class PrimaryTextView(
  context: Context,
  attrs: AttributeSet?,
) : MaterialTextView(context, attrs) {
  val compositeDisposable = DisposableBag()

  init {
    // applyTheme is open and called from init, so an override runs before the subclass's own
    // properties are initialized.
    themeOf()?.let { applyTheme(it) }
  }

  open fun applyTheme(theme: Theme) {
    this.applyTo(theme)
  }

  /**
   * This is final so that no subclass can skip disposing the bag.
   */
  final override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    compositeDisposable.dispose()
  }
}
