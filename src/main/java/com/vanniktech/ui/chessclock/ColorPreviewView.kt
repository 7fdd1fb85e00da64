/*
 * Draws a colour swatch as a rounded rectangle over the view's full size. It is filled with the
 * colour given to setColor and outlined in the theme's edit-text colour.
 */
package com.vanniktech.ui.chessclock

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.vanniktech.ui.styledAttributeColor

internal class ColorPreviewView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
  private val strokePaint = Paint().apply {
    isAntiAlias = true
    style = Paint.Style.STROKE
    color = context.styledAttributeColor(android.R.attr.editTextColor)
  }
  private val fillPaint = Paint().apply {
    isAntiAlias = true
    style = Paint.Style.FILL
  }

  private val rectF = RectF()

  constructor(context: Context) : this(context, null)

  /**
   * Drawing after super.draw places the swatch over the background. The fill comes first so the
   * outline stays visible on top.
   */
  override fun draw(canvas: Canvas) {
    super.draw(canvas)

    rectF.set(0F, 0F, width.toFloat(), height.toFloat())

    // The corner radius scales with height: 40 px tall gives a radius of 10.
    val rectRadius = height.div(RECT_RADIUS_DIVIDER)

    canvas.drawRoundRect(rectF, rectRadius, rectRadius, fillPaint)
    canvas.drawRoundRect(rectF, rectRadius, rectRadius, strokePaint)
  }

  fun setColor(color: Int) {
    fillPaint.color = color
    // postInvalidate queues the redraw, so this also works off the UI thread.
    postInvalidate()
  }

  companion object {
    const val RECT_RADIUS_DIVIDER = 4F
  }
}
