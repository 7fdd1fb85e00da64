/*
 * RecyclerView base that lets content draw into its padding, uses an edge glow in the theme's
 * primary color, and picks a window-inset rule from a layout attribute. Unlike the layouts, it
 * sends an absent or unknown attribute to InsetApplier.applyDefault, while an explicit NONE
 * applies nothing. Each entry sets a target and extra Insets built from dimension resources, and
 * the disposable bag is emptied on detach.
 */
package com.vanniktech.ui

import android.content.Context
import android.util.AttributeSet
import disposables.DisposableBag
import styling.InsetApplier
import styling.InsetTarget
import styling.Insets
import styling.RecyclerInset
import styling.ThemedEdgeEffectFactory
import uikit.ThemeStyleables
import uikit.themeOf

open class RecyclerView(
  context: Context,
  attrs: AttributeSet?,
) : androidx.recyclerview.widget.RecyclerView(context, attrs) {
  val compositeDisposable = DisposableBag()

  init {
    // Items scroll through the padding that inset handling adds instead of being clipped at it.
    clipToPadding = false

    // Without a theme, the default edge effect factory stays in place.
    themeOf()?.let { theme ->
      edgeEffectFactory = ThemedEdgeEffectFactory(theme.primaryColor)
    }

    val inset = attrs?.let {
      val ta = context.obtainStyledAttributes(it, ThemeStyleables.RecyclerView)
      try {
        // The inset is read from styleable index 3, not 0. A value of -1 or an index with no entry
        // becomes null.
        RecyclerInset.entries.getOrNull(ta.getInt(3, -1))
      } finally {
        ta.recycle()
      }
    }
    when (inset) {
      RecyclerInset.VERTICAL -> InsetApplier.applyTo(this, InsetTarget.SCROLL_VERTICAL, Insets.ZERO)
      // VERTICAL_PADDED adds padding_large at the bottom only, while VERTICAL_INSET below adds
      // margin_default at both top and bottom.
      RecyclerInset.VERTICAL_PADDED -> {
        val bottomPadding = context.resources.getDimensionPixelSize(R.dimen.padding_large)
        InsetApplier.applyTo(this, InsetTarget.SCROLL_VERTICAL, Insets(bottom = bottomPadding))
      }
      RecyclerInset.VERTICAL_INSET -> {
        val verticalMargin = context.resources.getDimensionPixelSize(R.dimen.margin_default)
        InsetApplier.applyTo(this, InsetTarget.SCROLL_VERTICAL, Insets(top = verticalMargin, bottom = verticalMargin))
      }
      RecyclerInset.HORIZONTAL_NARROW -> {
        val sideMargin = context.resources.getDimensionPixelSize(R.dimen.margin_default)
        InsetApplier.applyTo(this, InsetTarget.SCROLL_HORIZONTAL, Insets(left = sideMargin, right = sideMargin))
      }
      // This matches HORIZONTAL_NARROW except that it uses the material layout horizontal margin
      // on both sides.
      RecyclerInset.HORIZONTAL_WIDE -> {
        val sideMargin = context.resources.getDimensionPixelSize(R.dimen.mtrl_layout_horizontal_margin)
        InsetApplier.applyTo(this, InsetTarget.SCROLL_HORIZONTAL, Insets(left = sideMargin, right = sideMargin))
      }
      RecyclerInset.DRAWER -> InsetApplier.applyTo(this, InsetTarget.DRAWER, Insets.ZERO)
      RecyclerInset.NONE -> Unit
      // A missing attribute or an unmatched index ends here, which differs from choosing NONE.
      null -> InsetApplier.applyDefault(this)
    }
  }

  final override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    compositeDisposable.dispose()
  }
}
