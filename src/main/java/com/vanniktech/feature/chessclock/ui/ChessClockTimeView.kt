/*
 * Draws a single string centered over a theme ripple and animates changes to its colors and alpha.
 * The ripple is not the view's background. The hotspot, drawable-state, jump, size and
 * verifyDrawable overrides each forward to it, so it still tracks touches and redraws the view.
 * Colors animate through ObjectAnimator by property name, which is why the textColor accessors are
 * kept. Alpha animates through one ValueAnimator that is replaced whenever the target alpha
 * changes.
 */
package com.vanniktech.feature.chessclock.ui

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Keep
import androidx.core.content.res.ResourcesCompat
import com.vanniktech.ui.backgroundColor

class ChessClockTimeView(context: Context, attrs: AttributeSet?) : View(
  context,
  attrs,
) {
  /**
   * Resolved on first use, with this view as its callback so its invalidations redraw it. Throws if
   * neither ripple attribute resolves to a drawable.
   */
  private val rippleDrawableLazy = lazy { context.rippleDrawable!!.apply { callback = this@ChessClockTimeView } }

  private val rippleDrawable: Drawable
    get() = rippleDrawableLazy.value

  private val paint = TextPaint().apply { isAntiAlias = true }

  private var animator: ValueAnimator? = null

  private var text: String? = null

  fun animateColors(@ColorInt backgroundColor: Int, @ColorInt textColor: Int) {
    val currentColors = this.backgroundColor

    // If no current background color is known, there is nothing to animate from, so both colors
    // are applied at once.
    if (currentColors == null) {
      setBackgroundColor(backgroundColor)
      this.textColor = textColor
    } else {
      val animatorSet = AnimatorSet()
      // ObjectAnimator finds setBackgroundColor and setTextColor through their property names at
      // runtime, so renaming them breaks the animation without any compile error.
      animatorSet.playTogether(
        ObjectAnimator.ofObject(
          this,
          "backgroundColor",
          ArgbEvaluator(),
          currentColors,
          backgroundColor,
        ),
        ObjectAnimator.ofObject(this, "textColor", ArgbEvaluator(), this.textColor, textColor),
      )
      animatorSet.duration = 300L
      animatorSet.start()
    }
  }

  /**
   * The value -1 is never a valid alpha, so the first animateAlpha call always starts an
   * animation.
   */
  private var targetAlpha = -1f

  fun animateAlpha(alpha: Float) {
    // Repeated calls with the same target leave the running animation alone rather than restarting
    // it.
    if (targetAlpha != alpha) {
      animator?.cancel()

      // The animation starts from the current alpha, so a cancelled animation carries on from
      // wherever it stopped instead of jumping.
      ValueAnimator.ofFloat(this@ChessClockTimeView.alpha, alpha).also {
        animator = it

        it.duration = 300L
        it.addUpdateListener { animation -> setAlpha(animation.animatedValue as Float) }
      }.start()
    }

    targetAlpha = alpha
  }

  /**
   * Keep stops these accessors from being stripped, because the only caller, animateColors,
   * reaches them through reflection.
   */
  @get:Keep
  @set:Keep
  var textColor: Int
    get() = paint.color
    set(value) {
      paint.color = value

      invalidate()
    }

  override fun drawableHotspotChanged(x: Float, y: Float) {
    super.drawableHotspotChanged(x, y)
    rippleDrawable.setHotspot(x, y)
  }

  override fun drawableStateChanged() {
    super.drawableStateChanged()

    // The ripple is invalidated only when it is stateful and its state actually changed.
    if (rippleDrawable.isStateful && rippleDrawable.setState(drawableState)) {
      rippleDrawable.invalidateSelf()
    }
  }

  override fun jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState()

    rippleDrawable.jumpToCurrentState()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    rippleDrawable.draw(canvas)

    val text = text

    if (text != null) {
      val textWidth = paint.measureText(text)
      // The text is centered horizontally. For example, a width of 200 and a text width of 80 give
      // x = 60.
      val textX = (right - left - textWidth) / 2
      val textY = (bottom - top) / 2f

      // Shifting the baseline down by a third of the text size roughly centers the glyphs
      // vertically. For example, a height of 100 and a text size of 30 put the baseline at 60.
      canvas.drawText(text, textX, textY + paint.textSize / 3, paint)
    }
  }

  override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
    super.onSizeChanged(w, h, oldW, oldH)

    rippleDrawable.setBounds(0, 0, w, h)
  }

  fun setText(text: String) {
    this.text = text
    invalidate()
  }

  fun setTextSize(size: Float) {
    paint.textSize = size
    invalidate()
  }

  /**
   * Accepting the ripple here lets its invalidateSelf calls redraw this view.
   */
  override fun verifyDrawable(who: Drawable): Boolean = super.verifyDrawable(who) || who === rippleDrawable
}

/**
 * Tries the borderless ripple first and falls back to the bounded one. It returns null only when
 * neither attribute resolves to a nonzero resource.
 */
private val Context.rippleDrawable: Drawable?
  get() {
    val typedValue = TypedValue()
    if (!theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true) ||
      typedValue.resourceId == 0
    ) {
      if (!theme.resolveAttribute(
          android.R.attr.selectableItemBackground,
          typedValue,
          true,
        ) || typedValue.resourceId == 0
      ) {
        return null
      }
    }

    return ResourcesCompat.getDrawable(resources, typedValue.resourceId, theme)
  }
