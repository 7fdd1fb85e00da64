/*
 * A ConstraintLayout that inflates the two-player clock layout and exposes its child views, each
 * looked up by id on first access. At construction it reads the clock view type attribute once.
 * The compact type shrinks the icons, halves the move counters' margins and fixes a text-size
 * multiplier that updatePreferences later applies. After that, callers drive the state: reset
 * clears the moves and re-enables both clocks, updateVisuals enables one side after a turn,
 * onTimeOver disables both, and updateTheming animates colors and records the theme that
 * currentTheme returns.
 */
package com.vanniktech.chessclock.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vanniktech.chessclock.R
import com.vanniktech.chessclock.feature.main.theme.Theme
import com.vanniktech.chessclock.io.preferences.Preferences
import com.vanniktech.chessclock.io.preferences.chessClockMovesTextSizeRes
import com.vanniktech.chessclock.io.preferences.chessClockTextSizeRes
import com.vanniktech.feature.ads.BannerView
import com.vanniktech.ui.animateBackgroundColor
import com.vanniktech.ui.animateColorFilter
import com.vanniktech.ui.animateTextColor
import com.vanniktech.ui.chessclock.ClockTimeView
import com.vanniktech.ui.scale
import kotlin.LazyThreadSafetyMode.NONE

class ClockView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
  /**
   * Each lookup runs once, on first access, with no thread synchronization, so these properties
   * are only meaningful after the layout has been inflated in init.
   */
  val playerTimeViewA: ClockTimeView by lazy(NONE) { findViewById<ClockTimeView>(R.id.viewClockPlayerClockTimeViewA) }
  val playerMovesA: TextView by lazy(NONE) { findViewById<TextView>(R.id.viewClockPlayerMovesA) }
  val theme: ImageView by lazy(NONE) { findViewById<ImageView>(R.id.viewClockTheme) }
  val settings: ImageView by lazy(NONE) { findViewById<ImageView>(R.id.viewClockSettings) }
  val playPause: ImageView by lazy(NONE) { findViewById<ImageView>(R.id.viewClockPlayPause) }
  val times: ImageView by lazy(NONE) { findViewById<ImageView>(R.id.viewClockTimes) }
  val replay: ImageView by lazy(NONE) { findViewById<ImageView>(R.id.viewClockReplay) }
  val playerTimeViewB: ClockTimeView by lazy(NONE) { findViewById<ClockTimeView>(R.id.viewClockPlayerClockTimeViewB) }
  val playerMovesB: TextView by lazy(NONE) { findViewById<TextView>(R.id.viewClockPlayerMovesB) }
  val bannerView: BannerView by lazy(NONE) { findViewById<BannerView>(R.id.bannerView) }

  /**
   * Set once in init to NORMAL or SMALL and multiplied into both text sizes in updatePreferences.
   */
  private val textSizeMultiplier: Float
  private var currentTheme: Theme? = null

  init {
    // Inflation must come before the compact branch below, because that branch reads the lazy
    // child views, which must already exist as children.
    inflate(context, R.layout.view_clock, this)

    val array = context.obtainStyledAttributes(attrs, R.styleable.ClockView)
    try {
      // An attribute value of 1 selects the compact variant.
      val small = array.getInteger(R.styleable.ClockView_clockViewType, 0) == 1
      textSizeMultiplier = if (small) SMALL else NORMAL

      if (small) {
        theme.scale(SMALL)
        settings.scale(SMALL)
        playPause.scale(SMALL)
        times.scale(SMALL)
        replay.scale(SMALL)

        listOf(playerMovesA, playerMovesB)
            .map { it.layoutParams }
            .filterIsInstance<LayoutParams>()
            .forEach {
              it.topMargin = it.topMargin / 2
              it.leftMargin = it.leftMargin / 2
              it.rightMargin = it.rightMargin / 2
              it.bottomMargin = it.bottomMargin / 2
            }
      }
    } finally {
      // Recycling in finally releases the TypedArray even if reading the attribute throws.
      array.recycle()
    }
  }

  fun reset() {
    playerMovesA.text = ""
    playerMovesB.text = ""

    playerTimeViewA.undim()
    playerTimeViewA.isEnabled = true

    playerTimeViewB.undim()
    playerTimeViewB.isEnabled = true
  }

  fun pause(isPause: Boolean) {
    // This shows the button again after onTimeOver has hidden it. The selected state passes
    // isPause to the view's drawable state.
    playPause.visibility = VISIBLE
    playPause.isSelected = isPause
  }

  fun onTimeOver() {
    playPause.visibility = INVISIBLE

    playerTimeViewA.isEnabled = false
    playerTimeViewB.isEnabled = false
  }

  fun updatePreferences(preferences: Preferences) {
    val movesVisibility = if (preferences.shouldShowMoves()) VISIBLE else GONE
    playerMovesA.visibility = movesVisibility
    playerMovesB.visibility = movesVisibility

    val fontSize = preferences.chessClockFontSizePreference
    // The dimension is read in pixels and then scaled. For example, a 20px dimension becomes 13px
    // in the compact variant (20 × 0.65) and stays 20px otherwise.
    val chessClockMovesTextSize = resources.getDimension(fontSize.chessClockMovesTextSizeRes) * textSizeMultiplier

    playerMovesA.setTextSize(COMPLEX_UNIT_PX, chessClockMovesTextSize)
    playerMovesB.setTextSize(COMPLEX_UNIT_PX, chessClockMovesTextSize)

    val chessClockTextSize = context.resources.getDimension(fontSize.chessClockTextSizeRes) * textSizeMultiplier

    playerTimeViewA.setTextSize(chessClockTextSize)
    playerTimeViewB.setTextSize(chessClockTextSize)
  }

  fun updateVisuals(isPlayerA: Boolean, preferences: Preferences) {
    // When isPlayerA is true, B's clock becomes the enabled side and A's the disabled side; when
    // it is false, the roles are reversed.
    val active = if (isPlayerA) playerTimeViewB else playerTimeViewA
    val inactive = if (isPlayerA) playerTimeViewA else playerTimeViewB

    if (preferences.shouldDimInactiveSide()) {
      active.undim()

      inactive.dim()
    } else {
      active.undim()
      inactive.undim()
    }
    // Enabled state is set whether or not dimming is on, so only the active clock accepts input.
    active.isEnabled = true
    inactive.isEnabled = false
  }

  fun updateTheming(newTheme: Theme) {
    // Stored before the animations start, so currentTheme() reports the new theme right away.
    currentTheme = newTheme

    animateBackgroundColor(newTheme.backgroundColor)

    theme.animateColorFilter(newTheme.iconColor)
    settings.animateColorFilter(newTheme.iconColor)
    playPause.animateColorFilter(newTheme.iconColor)
    times.animateColorFilter(newTheme.iconColor)
    replay.animateColorFilter(newTheme.iconColor)

    playerTimeViewA.animate(newTheme.clockBackgroundColor, newTheme.clockTextColor)
    playerMovesA.animateTextColor(newTheme.clockTextColor)

    playerTimeViewB.animate(newTheme.clockBackgroundColor, newTheme.clockTextColor)
    playerMovesB.animateTextColor(newTheme.clockTextColor)
  }

  /**
   * Returns null until updateTheming has been called at least once.
   */
  fun currentTheme(): Theme? = currentTheme

  companion object {
    private const val NORMAL = 1.0f
    private const val SMALL = 0.65f
  }
}
