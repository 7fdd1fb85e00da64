/*
 * Same flow as the first action: reads the current item on invocation and applies its theme
 * through the previewer.
 */
package com.vanniktech.chessclock

import com.vanniktech.chessclock.ChessClockThemesActivity.ThemesViewTypeData
import u6.ThemePreviewer

internal class ApplyThemeSecondAction(
  private val previewer: ThemePreviewer,
  private val itemsProvider: () -> ThemesViewTypeData,
) {
  suspend operator fun invoke() {
    previewer.applyTheme(itemsProvider().theme)
  }
}
