/*
 * ScrollView base that reads two attributes. One is an inset choice mapped to extra padding on the
 * vertical scroll target. The other is an optional pixel size that onMeasure uses as an upper
 * bound on height. A missing inset falls back to InsetApplier.applyDefault, while NONE applies
 * nothing. Content may draw into the padding, and the bag is disposed on detach.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import disposables.DisposableBag
import styling.InsetApplier
import styling.InsetTarget
import styling.Insets
import styling.ScrollInset
import uikit.ThemeStyleables

open class ScrollView(
  context: Context,
  attrs: AttributeSet?,
) : android.widget.ScrollView(context, attrs) {
  val compositeDisposable = DisposableBag()
  /**
   * This is set only when styleable index 1 has a value. It stays null otherwise, and measuring
   * then uses the parent's height spec unchanged.
   */
  private var fixedWidth: Int? = null

  init {
    clipToPadding = false
    val inset = attrs?.let {
      val ta = context.obtainStyledAttributes(it, ThemeStyleables.ScrollView)
      try {
        if (ta.hasValue(1)) {
          fixedWidth = ta.getDimensionPixelSize(1, -1)
        }
        // The inset comes from index 0, and -1 or an index with no entry becomes null.
        ScrollInset.entries.getOrNull(ta.getInt(0, -1))
      } finally {
        ta.recycle()
      }
    }
    when (inset) {
      ScrollInset.FLAT -> InsetApplier.applyTo(this, InsetTarget.SCROLL_VERTICAL, Insets.ZERO)
      // SMALL uses padding_large and MEDIUM uses padding_default, both as bottom padding only.
      // LARGE adds margin_default to both top and bottom.
      ScrollInset.SMALL -> {
        val bottomPadding = context.resources.getDimensionPixelSize(R.dimen.padding_large)
        InsetApplier.applyTo(this, InsetTarget.SCROLL_VERTICAL, Insets(bottom = bottomPadding))
      }
      ScrollInset.MEDIUM -> {
        val bottomPadding = context.resources.getDimensionPixelSize(R.dimen.padding_default)
        InsetApplier.applyTo(this, InsetTarget.SCROLL_VERTICAL, Insets(bottom = bottomPadding))
      }
      ScrollInset.LARGE -> {
        val verticalMargin = context.resources.getDimensionPixelSize(R.dimen.margin_default)
        InsetApplier.applyTo(this, InsetTarget.SCROLL_VERTICAL, Insets(top = verticalMargin, bottom = verticalMargin))
      }
      ScrollInset.NONE -> Unit
      // Only an absent or unmatched attribute reaches applyDefault.
      null -> InsetApplier.applyDefault(this)
    }
  }

  final override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    compositeDisposable.dispose()
  }

  /**
   * This is final, so subclasses cannot bypass the height cap.
   */
  final override fun onMeasure(
    widthMeasureSpec: Int,
    heightMeasureSpec: Int,
  ) {
    // When a size is configured, it caps the height.
    val fixedMeasureSpec = fixedWidth?.let { View.MeasureSpec.makeMeasureSpec(it, View.MeasureSpec.AT_MOST) }
    // With a configured 300 px, the height spec becomes AT_MOST 300, so the view is measured at
    // most 300 px tall whatever the parent allowed. The width spec passes through untouched.
    val measureSpec = fixedMeasureSpec ?: heightMeasureSpec
    super.onMeasure(widthMeasureSpec, measureSpec)
  }
}
