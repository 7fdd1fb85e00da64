/*
 * Lays out a chess clock from ChessClockBinding and scales it according to a styled attribute. The
 * scale is read once at construction. If it is below 1, the icons shrink and the label margins are
 * halved. bindPreferences turns the chosen text sizes into pixels and multiplies them by the same
 * scale. applyTheme colors the root and icons directly, while the two time cells animate to their
 * new colors through animateColors.
 */
package com.vanniktech.feature.chessclock.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import chessclock.ChessClockAttrs
import chessclock.ChessClockPreferences
import chessclock.ChessClockScale
import chessclock.ChessClockTheme
import chessclockbinding.ChessClockBinding
import sizes.TextSize
import theming.ThemeUtils

class ChessClockView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
  /**
   * The layout is inflated with this view as its parent, so its children are added here.
   */
  val binding = ChessClockBinding.inflate(LayoutInflater.from(context), this)

  private val scale: Float

  init {
    val typedArray = context.obtainStyledAttributes(attrs, ChessClockAttrs.attributes)

    try {
      val scaleOrdinal = typedArray.getInteger(0, 0)
      // An ordinal from the attribute that has no matching entry falls back to NORMAL.
      scale = (ChessClockScale.entries.firstOrNull { it.ordinal == scaleOrdinal } ?: ChessClockScale.NORMAL).factor

      // Scales of 1 or more leave the icons and margins untouched. Any smaller scale halves the
      // label margins whatever its exact factor; for example, 0.75 turns a margin of 16 into 8.
      if (scale < 1) {
        binding.endIcon.run {
          scaleX = scale
          scaleY = scale
        }

        binding.middleIcon.run {
          scaleX = scale
          scaleY = scale
        }

        binding.centerIcon.run {
          scaleX = scale
          scaleY = scale
        }

        binding.sideIcon.run {
          scaleX = scale
          scaleY = scale
        }

        binding.startIcon.run {
          scaleX = scale
          scaleY = scale
        }

        listOf(binding.labelA, binding.labelB)
          .map { it.layoutParams }
          .filterIsInstance<ConstraintLayout.LayoutParams>()
          .forEach {
            it.topMargin /= 2
            it.leftMargin /= 2
            it.rightMargin /= 2
            it.bottomMargin /= 2
          }
      }
    } finally {
      // The recycle sits in finally so the TypedArray is released even when reading the attribute
      // throws.
      typedArray.recycle()
    }
  }

  fun bindPreferences(preferences: ChessClockPreferences) {
    // Despite its name, this visibility applies to both labels.
    val pauseVisibility = if (preferences.isLabelVisible()) View.VISIBLE else View.GONE

    binding.labelA.visibility = pauseVisibility
    binding.labelB.visibility = pauseVisibility

    val timeSize = preferences.timeSize()

    // The label size is in pixels. For example, ordinal 1 gives 14, which at density 2 is 28, and
    // a scale of 0.5 brings it to 14.
    val timeMiniSize = timeSize
      .dp(context)
      .times(scale)

    binding.labelA.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeMiniSize)
    binding.labelB.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeMiniSize)

    // The result goes straight to ChessClockTimeView.setTextSize, which stores it as the paint
    // size in pixels. For example, ordinal 2 gives 60, at density 3 that is 180, and scale 1
    // leaves 180. Any ordinal above 4 throws.
    val timeTextSize = when (timeSize.ordinal) {
      0 -> 40
      1 -> 50
      2 -> 60
      3 -> 70
      4 -> 80
      else -> throw NoWhenBranchMatchedException()
    }
      .times(context.resources.displayMetrics.density)
      .times(scale)

    binding.timeA.setTextSize(timeTextSize)
    binding.timeB.setTextSize(timeTextSize)
  }

  fun applyTheme(newTheme: ChessClockTheme) {
    binding.applyTheme(newTheme)
  }

  private fun ChessClockBinding.applyTheme(newTheme: ChessClockTheme) {
    ThemeUtils.applyBackground(newTheme.backgroundColor, root)

    ThemeUtils.applyIconColor(endIcon, newTheme.iconColor)
    ThemeUtils.applyIconColor(middleIcon, newTheme.iconColor)
    ThemeUtils.applyIconColor(centerIcon, newTheme.iconColor)
    ThemeUtils.applyIconColor(sideIcon, newTheme.iconColor)
    ThemeUtils.applyIconColor(startIcon, newTheme.iconColor)

    // Only the time cells animate their colors; the labels switch color at once.
    timeA.animateColors(newTheme.timeBackgroundColor, newTheme.timeTextColor)
    ThemeUtils.applyTextColor(labelA, newTheme.timeTextColor)
    timeB.animateColors(newTheme.timeBackgroundColor, newTheme.timeTextColor)
    ThemeUtils.applyTextColor(labelB, newTheme.timeTextColor)
  }
}

/**
 * Maps TextSize ordinals 0 to 4 onto 12 to 20 in steps of 2, multiplied by the display density.
 * Any other ordinal throws.
 */
private fun TextSize.dp(context: Context) = when (ordinal) {
  0 -> 12
  1 -> 14
  2 -> 16
  3 -> 18
  4 -> 20
  else -> throw NoWhenBranchMatchedException()
} * context.resources.displayMetrics.density
