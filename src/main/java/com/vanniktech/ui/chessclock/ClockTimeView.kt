/*
 * A custom view that draws one line of centred text over the theme's selectable-item background,
 * which serves as a touch ripple. The ripple drawable is wired into the view's drawable callbacks:
 * verifyDrawable, state changes, hotspot and size. This lets it animate and get its bounds.
 * animate fades the background and text colours together. dim, undim and dimTo fade the view's
 * alpha, with only one alpha animation running at a time.
 */
package com.vanniktech.ui.chessclock

import android.animation.Animator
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
import androidx.core.content.ContextCompat
import com.vanniktech.ui.backgroundColor

class ClockTimeView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {
  private val textPaint = TextPaint().apply { isAntiAlias = true }
  /**
   * The callback routes invalidateSelf from the ripple to this view. This only redraws because
   * verifyDrawable accepts this drawable.
   */
  private val rippleDrawable by lazy {
    val outValue = TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
    requireNotNull(ContextCompat.getDrawable(this.context, outValue.resourceId)).apply { callback = this@ClockTimeView }
  }
  private var dimAnimation: Animator? = null
  private var text: String? = null

  constructor(context: Context) : this(context, null)

  var textColor
    get() = textPaint.color
    set(value) {
      textPaint.color = value
      invalidate()
    }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    rippleDrawable.draw(canvas)

    text?.let {
      val length = textPaint.measureText(it)
      // x centres the measured text horizontally. The baseline sits below mid-height by a third of
      // the text size: height 200 and size 60 put it at 120.
      canvas.drawText(it, (right - left - length) / 2, (bottom - top) / 2f + textPaint.textSize / MIDDLE_DIVIDER, textPaint)
    }
  }

  fun setText(text: String) {
    this.text = text
    invalidate()
  }

  fun setTextSize(textSize: Float) {
    textPaint.textSize = textSize
    invalidate()
  }

  /**
   * ObjectAnimator drives setBackgroundColor and the textColor setter by property name,
   * interpolating with ArgbEvaluator over 300 ms.
   */
  fun animate(clockBackgroundColor: Int, clockTextColor: Int) {
    if (backgroundColor == null) {
      setBackgroundColor(clockBackgroundColor)
      textColor = clockTextColor
    } else {
      val set = AnimatorSet()
      set.playTogether(
          ObjectAnimator.ofObject(this, "backgroundColor", ArgbEvaluator(), backgroundColor, clockBackgroundColor),
          ObjectAnimator.ofObject(this, "textColor", ArgbEvaluator(), textColor, clockTextColor)
      )
      set.duration = 300L
      set.start()
    }
  }

  fun dim() {
    dimTo(DIM_VALUE)
  }

  fun undim() {
    dimTo(UNDIM_VALUE)
  }

  fun dimTo(to: Float) {
    // Cancelling first stops a running fade from fighting the new one over alpha. When alpha
    // already equals the target, no animator starts.
    dimAnimation?.cancel()

    if (to != alpha) {
      val animator = ValueAnimator.ofFloat(alpha, to)
      animator.duration = 300L
      animator.addUpdateListener { alpha = it.animatedValue as Float }
      animator.start()
      dimAnimation = animator
    }
  }

  override fun verifyDrawable(who: Drawable): Boolean {
    return super.verifyDrawable(who) || who === rippleDrawable
  }

  override fun drawableStateChanged() {
    super.drawableStateChanged()

    rippleDrawable.apply {
      if (isStateful && setState(drawableState)) invalidateSelf()
    }
  }

  override fun jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState()
    rippleDrawable.jumpToCurrentState()
  }

  override fun drawableHotspotChanged(x: Float, y: Float) {
    super.drawableHotspotChanged(x, y)
    rippleDrawable.setHotspot(x, y)
  }

  /**
   * Drawable bounds default to empty, so without this the ripple would draw nothing. It always
   * covers the whole view.
   */
  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    rippleDrawable.setBounds(0, 0, w, h)
  }

  companion object {
    const val DIM_VALUE = 0.5f
    const val UNDIM_VALUE = 1f
    /**
     * Integer, but textSize is a Float, so the division in onDraw stays fractional.
     */
    const val MIDDLE_DIVIDER = 3
  }
}
