/*
 * Extends LinearLayout so that a layout attribute picks a window-inset rule, with a disposable bag
 * emptied on detach. The constructor maps styleable index 0 to a LinearInset entry and hands
 * InsetApplier the target and extra Insets for that entry. An absent or unknown value applies
 * nothing, the same as NONE.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import disposables.DisposableBag
import styling.InsetApplier
import styling.InsetTarget
import styling.Insets
import styling.LinearInset
import uikit.ThemeStyleables

open class LinearLayout(
  context: Context,
  attrs: AttributeSet?,
) : android.widget.LinearLayout(context, attrs) {
  /**
   * Callers and subclasses share this bag, and it is disposed once the view is detached from the
   * window.
   */
  val compositeDisposable = DisposableBag()

  init {
    val inset = attrs?.let {
      val ta = context.obtainStyledAttributes(it, ThemeStyleables.LinearLayout)
      try {
        // A missing attribute gives -1, and any index with no entry gives null.
        LinearInset.entries.getOrNull(ta.getInt(0, -1))
      } finally {
        ta.recycle()
      }
    }
    when (inset) {
      LinearInset.ROOT -> InsetApplier.applyTo(this, InsetTarget.ROOT, Insets.ZERO)
      // TOOLBAR_FLAT and TOOLBAR_PADDED both use the toolbar inner target. They differ only in the
      // extra Insets, which are zero versus padding_default on every side.
      LinearInset.TOOLBAR_FLAT -> InsetApplier.applyTo(this, InsetTarget.TOOLBAR_INNER, Insets.ZERO)
      LinearInset.TOOLBAR_PADDED -> {
        val padding = context.resources.getDimensionPixelSize(R.dimen.padding_default)
        InsetApplier.applyTo(this, InsetTarget.TOOLBAR_INNER, Insets(padding, padding, padding, padding))
      }
      LinearInset.NONE, null -> Unit
    }
  }

  /**
   * This is final so that subclasses cannot skip disposing the bag.
   */
  final override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    compositeDisposable.dispose()
  }
}
