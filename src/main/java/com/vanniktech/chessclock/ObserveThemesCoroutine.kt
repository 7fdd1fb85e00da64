/*
 * Collects the premium themes flow into a ThemesCollector for the activity, suspending while
 * collection runs.
 */
package com.vanniktech.chessclock

import u6.PremiumFeatures

internal class ObserveThemesCoroutine(
  private val premium: PremiumFeatures,
  private val activity: ChessClockThemesActivity,
) {
  suspend operator fun invoke() {
    premium.themes.flow().collect(ThemesCollector(activity, premium))
  }
}
