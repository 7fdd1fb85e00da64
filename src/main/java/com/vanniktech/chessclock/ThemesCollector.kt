/*
 * Handles each emitted theme in turn: it sets the theme on the sample clock, rebuilds the theme
 * list and copies the theme's four colors into the swatches.
 */
package com.vanniktech.chessclock

import com.vanniktech.chessclock.ChessClockThemesActivity.ThemesViewTypeData
import kotlinx.coroutines.flow.FlowCollector
import u6.PremiumFeatures
import u6.Theme

internal class ThemesCollector(
  private val activity: ChessClockThemesActivity,
  private val premium: PremiumFeatures,
) : FlowCollector<Theme> {
  override suspend fun emit(value: Theme) {
    activity.binding.chessClockView.setTheme(value)

    // Rebuilds the list from all current themes and marks only an entry equal to the emitted theme
    // as current.
    activity.adapter.a(
      premium.themes.value.map { ThemesViewTypeData(it, it == value) },
    )

    activity.binding.colorPreview1.color = value.color1
    activity.binding.colorPreview2.color = value.color2
    activity.binding.colorPreview3.color = value.color3
    activity.binding.colorPreview4.color = value.color4
  }
}
