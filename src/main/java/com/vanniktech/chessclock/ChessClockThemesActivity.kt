/*
 * Shows a theme screen with a sample chess clock, a list of themes and four color swatches for
 * building a custom theme. onCreate inflates the binding, colors the window and fills the sample
 * clock with fixed times and move counts. It then attaches the adapter and starts a coroutine that
 * keeps the clock, list and swatches in step with the themes flow. Swatch clicks only preview a
 * theme made from the swatch colors, and the button applies that theme through the premium themes.
 */
package com.vanniktech.chessclock

import A8.Z_2
import A8.x0_2
import A8.x_2
import L2.lightNavigationBar
import S6.DurationFormatter
import S6.DurationStyle
import U6.ItemDiffCallback
import U6.TransitionHelper
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.vanniktech.ui.Activity
import java.util.UUID
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.launch
import p6.ActivityChessClockThemesBinding
import q6.ThemeApplier
import q6.ThemeProvider
import u6.PremiumFeaturesProvider
import u6.Theme
import y5.d_2
import z5.b_2

class ChessClockThemesActivity : Activity() {
  /**
   * Assigned in onCreate before the themes coroutine starts, because ThemesCollector reads it on
   * every emission.
   */
  internal lateinit var binding: ActivityChessClockThemesBinding
  /**
   * Holders match only ThemesViewTypeData items, and the setup block gives each item three click
   * targets, each launching its own action in lifecycleScope.
   */
  internal val adapter = d_2<ThemesViewTypeData>(
    ItemDiffCallback(),
    b_2(
      R.layout.view_holder_theme,
      { data, _, _ -> data is ThemesViewTypeData },
      {
        // Looked up once when the holder is set up, not on every click.
        val previewer = PremiumFeaturesProvider.get(this@ChessClockThemesActivity).themes
        itemView.setOnClickListener {
          // b() is passed as a provider, so it is read when the click fires rather than when the
          // listener is set.
          lifecycleScope.launch { ApplyThemeFirstAction(previewer) { b() }() }
        }
        itemView.findViewById<View>(R.id.theme_select).setOnClickListener {
          lifecycleScope.launch { ApplyThemeSecondAction(previewer) { b() }() }
        }
        itemView.findViewById<View>(R.id.theme_update).setOnClickListener {
          lifecycleScope.launch { ApplyThemeThirdAction(previewer) { b() }() }
        }
      },
      ThemeItemInflater,
    ),
  )

  /**
   * isCurrent is true only for the item equal to the theme last emitted by the themes flow.
   */
  internal data class ThemesViewTypeData(val theme: Theme, val isCurrent: Boolean)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivityChessClockThemesBinding.inflate(layoutInflater)
    // This one theme colors both the root background here and the container background below.
    val themeProvider = ThemeProvider.get(this).current(this)
    binding.root.setBackgroundColor(themeProvider.windowBackground())
    setContentView(binding.root)
    setSupportActionBar(binding.toolbar)
    ThemeApplier.applyTo(this)

    // The light navigation bar is only applied on API 26 and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      window.decorView.lightNavigationBar()
    }
    supportActionBar?.let { x_2.v(it, getString(R.string.chess_clock_label_themes)) }
    supportActionBar?.q(TransitionHelper.homeIndicator(this))
    supportActionBar?.p(TransitionHelper.homeDescription(this))

    val premiumFeatures = PremiumFeaturesProvider.get(this)

    binding.chessClockView.bindPreferences(premiumFeatures.preferences)
    binding.container.setBackgroundColor(themeProvider.colors.surface.resolve(themeProvider.mode))

    // The sample clock shows the same fixed five minutes for both players.
    val minutes = 5.minutes
    binding.chessClockView.binding.timePlayer1.text = (Z_2.r(this).second as DurationFormatter).formatMinutesOrSeconds(minutes, DurationStyle.FULL)
    binding.chessClockView.binding.timePlayer2.text = (Z_2.r(this).second as DurationFormatter).formatMinutesOrSeconds(minutes, DurationStyle.FULL)

    // Both the quantity and the format argument are 0, so both move counters show the zero-moves
    // plural.
    val message = resources.getQuantityString(R.plurals.moves, 0, 0)
    binding.chessClockView.binding.movesPlayer1.text = message
    binding.chessClockView.binding.movesPlayer2.text = message

    binding.recyclerView.adapter = adapter
    // Item changes do not alter the RecyclerView's own size, so it can skip laying itself out
    // again.
    binding.recyclerView.setHasFixedSize(true)

    // Collects for as long as lifecycleScope is active; each emission updates the clock, list and
    // swatches.
    lifecycleScope.launch { ObserveThemesCoroutine(premiumFeatures, this@ChessClockThemesActivity)() }
    // Swatch clicks only preview the combined colors on the clock and store nothing.
    binding.colorPreview1.setOnClickListener { applyThemeSelection() }
    binding.colorPreview2.setOnClickListener { applyThemeSelection() }
    binding.colorPreview3.setOnClickListener {
      applyThemeSelection()
    }
    binding.colorPreview4.setOnClickListener { applyThemeSelection() }
    // The button applies a theme built from the current swatch colors.
    Z_2.x(
      lifecycleScope,
      Z_2.B(x0_2.l(binding.button)) {
        lifecycleScope.launch {
          PremiumFeaturesProvider.get(this@ChessClockThemesActivity).themes.applyTheme(createThemeFromColors())
        }
      },
    )
  }

  private fun applyThemeSelection() {
    binding.chessClockView.setTheme(createThemeFromColors())
  }

  /**
   * Each call draws a new random id, so two calls with the same colors still give different ids.
   */
  private fun createThemeFromColors() = Theme(UUID.randomUUID().toString(), binding.colorPreview1.color, binding.colorPreview2.color, binding.colorPreview3.color, binding.colorPreview4.color)

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The toolbar's home button closes the screen and consumes the event.
    if (item.itemId == android.R.id.home) {
      finish()
      return true
    }

    return super.onOptionsItemSelected(item)
  }
}
