/*
 * When invoked, reads the current item through the provider and passes its theme to the
 * previewer's updateTheme rather than applyTheme.
 */
package com.vanniktech.chessclock

import com.vanniktech.chessclock.ChessClockThemesActivity.ThemesViewTypeData
import u6.ThemePreviewer

internal class ApplyThemeThirdAction(
  private val previewer: ThemePreviewer,
  private val itemsProvider: () -> ThemesViewTypeData,
) {
  suspend operator fun invoke() {
    previewer.updateTheme(itemsProvider().theme)
  }
}
