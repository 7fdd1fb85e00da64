/*
 * Custom view that draws a filled circle in the current color and then an outline in the theme's
 * stroke color. Setting color updates the fill paint and schedules a redraw.
 */
package com.vanniktech.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.Style.FILL
import android.graphics.Paint.Style.STROKE
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import themes.ThemeProvider.findTheme
import widgets.apply

/**
 * View which previews a certain color as a circle outlined with a theme color.
 */
class ColorPreviewView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
  private val strokePaint = Paint().also {
    it.isAntiAlias = true
    it.style = STROKE
    it.strokeWidth = 4f
  }

  private val fillPaint = Paint().also {
    it.isAntiAlias = true
    it.style = FILL
  }

  init {
    findTheme(this)?.stroke()?.apply(strokePaint)
  }

  /**
   * The fill paint holds the color, so the getter rebuilds a Color from the paint's int value.
   */
  var color: Color
    get() = Color(fillPaint.color)
    set(value) {
      value.apply(fillPaint)

      postInvalidate()
    }

  private val colorRect = RectF()
  override fun draw(canvas: Canvas) {
    super.draw(canvas)

    colorRect.set(0f, 0f, width.toFloat(), height.toFloat())

    // The radius is a third of the height. For example, a height of 90 px gives radius 30, a 60 px
    // circle centered in the view.
    val radius = height / 3f
    canvas.drawCircle(width / 2f, height / 2f, radius, fillPaint)
    // The stroke is drawn after the fill, so the outline sits on top of the circle's edge.
    canvas.drawCircle(width / 2f, height / 2f, radius, strokePaint)
  }
}
