/*
 * Makes a seek bar whose progress indexes a colour table in colorAt: 256 greys at 0 to 255, then
 * six hue ramps of 255 steps each. The track is a gradient through the ramp corners.
 * setProgressFromColor searches every position, and colorChanges maps each progress change through
 * the same table.
 */
package com.vanniktech.ui

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Build
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatSeekBar
import com.jakewharton.rxbinding3.widget.changes
import io.reactivex.Observable
import kotlin.random.Random

/** A seek bar over greys (black to white) then all hues; every colour it yields maps back to its own progress. */
class ColorSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatSeekBar(context, attrs) {
  init {
    // Runs from 0 to 1785: 256 greys plus 1530 hue steps.
    max = GREYS + HUES - 1
    progressDrawable = PaintDrawable().apply {
      shaderFactory = object : ShapeDrawable.ShaderFactory() {
        // Stops sit at their progress divided by max; e.g. 511 lies at 511/1785 with colour (255,
        // 255, 0).
        override fun resize(width: Int, height: Int) = LinearGradient(0f, 0f, width.toFloat(), 0f, STOPS.map { colorAt(it) }.toIntArray(), STOPS.map { it / max.toFloat() }.toFloatArray(), Shader.TileMode.CLAMP)
      }
    }
  }

  @get:ColorInt val color get() = colorAt(progress)

  fun colorChanges(): Observable<Int> = changes().map { colorAt(it) }

  /** Picks the nearest colour of the bar, which is the colour itself for any colour the bar yields. */
  fun setProgressFromColor(@ColorInt color: Int, animate: Boolean = true) {
    // Scans all 1786 positions linearly; among equally near ones, the first wins.
    val target = (0..max).minByOrNull { distance(colorAt(it), color) }!!
    if (Build.VERSION.SDK_INT >= 24) setProgress(target, animate) else progress = target
  }

  companion object {
    private const val GREYS = 256
    private const val HUES = 6 * 255
    /**
     * The last stop is 1785, one below 256 + 6 * 255, so it stays within max.
     */
    private val STOPS = listOf(0, GREYS - 1) + (0..6).map { GREYS + it * 255 - if (it == 6) 1 else 0 }

    @ColorInt fun randomColor() = colorAt(GREYS + Random.nextInt(HUES))

    @ColorInt internal fun colorAt(progress: Int): Int {
      if (progress < GREYS) return Color.rgb(progress, progress, progress)
      // E.g. 600 is 344 past the greys: segment 344 / 255 = 1 and f = 89, giving (166, 255, 0).
      val f = (progress - GREYS) % 255
      return when ((progress - GREYS) / 255) {
        0 -> Color.rgb(255, f, 0)
        1 -> Color.rgb(255 - f, 255, 0)
        2 -> Color.rgb(0, 255, f)
        3 -> Color.rgb(0, 255 - f, 255)
        4 -> Color.rgb(f, 0, 255)
        else -> Color.rgb(255, 0, 255 - f)
      }
    }

    private fun distance(a: Int, b: Int): Int {
      val r = Color.red(a) - Color.red(b)
      val g = Color.green(a) - Color.green(b)
      val bl = Color.blue(a) - Color.blue(b)
      // Squared RGB distance; the square root is not needed for comparing.
      return r * r + g * g + bl * bl
    }
  }
}
