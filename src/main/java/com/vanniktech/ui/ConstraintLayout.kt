/*
 * Extends the ConstraintLayout widget so that a layout attribute can choose how window insets are
 * applied. It also gives callers and subclasses a bag of disposables that is emptied when the view
 * leaves the window. The constructor reads the attribute once, maps it to a ConstraintInset entry,
 * and passes the matching target and extra Insets to InsetApplier.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import disposables.DisposableBag
import styling.ConstraintInset
import styling.InsetApplier
import styling.InsetTarget
import styling.Insets
import uikit.ThemeStyleables

open class ConstraintLayout(
  context: Context,
  attrs: AttributeSet?,
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs) {
  /**
   * Subclasses and callers share this bag, and it is disposed in onDetachedFromWindow.
   */
  val compositeDisposable = DisposableBag()

  init {
    val inset = attrs?.let {
      val ta = context.obtainStyledAttributes(it, ThemeStyleables.ConstraintLayout)
      try {
        // Styleable index 0 holds the inset as an int. An absent attribute yields -1, and
        // getOrNull(-1) gives null, so it is handled like NONE below.
        ConstraintInset.entries.getOrNull(ta.getInt(0, -1))
      } finally {
        // The recycle call sits in finally, so the typed array is released even if reading it
        // throws.
        ta.recycle()
      }
    }
    when (inset) {
      ConstraintInset.ROOT -> InsetApplier.applyTo(this, InsetTarget.ROOT, Insets.ZERO)
      ConstraintInset.TOOLBAR -> {
        // TOOLBAR passes padding_default as all four sides of the extra Insets for the toolbar
        // inner target.
        val padding = context.resources.getDimensionPixelSize(R.dimen.padding_default)
        InsetApplier.applyTo(this, InsetTarget.TOOLBAR_INNER, Insets(padding, padding, padding, padding))
      }
      ConstraintInset.NONE, null -> Unit
    }
  }

  /**
   * This is final so that no subclass can skip disposing the bag; super runs first.
   */
  final override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    compositeDisposable.dispose()
  }
}
