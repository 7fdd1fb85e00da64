/*
 * Shows a clock preview styled by the active theme, a list of stored themes, and four color
 * sliders for building a new theme or changing the active one. onCreate binds the views and
 * subscribes to active theme changes. Each change restyles the preview, refreshes the list and
 * moves the sliders to that theme's colors. Slider changes then restyle only the preview until
 * Create or Save runs createTheme, which goes through purchaseIfNecessary or a rewarded ad before
 * storing the theme in preferences. Every subscription goes into one CompositeDisposable, which is
 * cleared in onDestroy.
 */
package com.vanniktech.chessclock.feature.themes

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.vanniktech.chessclock.BuildConfig
import com.vanniktech.chessclock.ChessClockApplication
import com.vanniktech.chessclock.R
import com.vanniktech.chessclock.feature.main.theme.Theme
import com.vanniktech.chessclock.io.preferences.Preferences
import com.vanniktech.chessclock.ui.custom.ClockView
import com.vanniktech.feature.ads.AdsDelegate
import com.vanniktech.feature.ads.adsDelegateFactory
import com.vanniktech.feature.billing.purchaseIfNecessary
import com.vanniktech.feature.languages.localized
import com.vanniktech.feature.rating.appRating
import com.vanniktech.feature.rating.startNew
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.time.TimeRenderer
import com.vanniktech.ui.ColorSeekBar
import com.vanniktech.ui.clicksThrottled
import com.vanniktech.ui.disableAutoFill
import com.vanniktech.ui.finishTransition
import com.vanniktech.ui.homeAsUpContentDescription
import com.vanniktech.ui.homeAsUpIndicator
import com.vanniktech.ui.setText
import com.vanniktech.feature.ads.showAdRewarding

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables

import java.util.UUID

import kotlin.LazyThreadSafetyMode.NONE
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * An activity that shows and lets you change Themes.
 */
class ThemesActivity : AppCompatActivity() {
  internal val preferences: Preferences by lazy(NONE) { (application as ChessClockApplication).preferences }
  private val timeRenderer: TimeRenderer by lazy(NONE) { (application as ChessClockApplication).timeRenderer }
  /**
   * The view lookups resolve on first read, so they must not be read before setContentView runs in
   * onCreate. lazy(NONE) has no locking and suits reads on the main thread only.
   */
  private val recyclerView: RecyclerView by lazy(NONE) { findViewById<RecyclerView>(R.id.activityThemesRecyclerView) }
  private val clockView: ClockView by lazy(NONE) { findViewById<ClockView>(R.id.activityThemesClockView) }
  private val createButton: View by lazy(NONE) { findViewById<View>(R.id.activityThemesCreate) }
  internal val createThemeBackgroundColor: ColorSeekBar by lazy(NONE) { findViewById<ColorSeekBar>(R.id.activityThemesCreateThemeBackgroundColor) }
  internal val createThemeClockBackgroundColor: ColorSeekBar by lazy(NONE) { findViewById<ColorSeekBar>(R.id.activityThemesCreateThemeClockBackgroundColor) }
  internal val createThemeClockTextColor: ColorSeekBar by lazy(NONE) { findViewById<ColorSeekBar>(R.id.activityThemesCreateThemeClockTextColor) }
  internal val createThemeIconColor: ColorSeekBar by lazy(NONE) { findViewById<ColorSeekBar>(R.id.activityThemesCreateThemeIconColor) }
  private val saveButton: View by lazy(NONE) { findViewById<View>(R.id.activityThemesSave) }
  /**
   * Collects the theme, slider, button and ads subscriptions so that onDestroy can end them in one
   * call.
   */
  private val compositeDisposable = CompositeDisposable()
  private val adsDelegate: AdsDelegate by lazy(NONE) { adsDelegateFactory.create() }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_themes)

    setSupportActionBar(findViewById<Toolbar>(R.id.activityThemesToolbar))

    disableAutoFill()

    supportActionBar?.setText(R.string.themes)
    supportActionBar?.setHomeAsUpIndicator(homeAsUpIndicator())
    supportActionBar?.setHomeActionContentDescription(homeAsUpContentDescription())

    // The preview takes its settings from preferences before the theme subscription starts
    // restyling it.
    clockView.updatePreferences(preferences)

    // DEFAULT_PREVIEW_TIME is in minutes, so 5 becomes 300000 ms. It is rendered once and shown on
    // both player sides.
    val time = timeRenderer.render(DEFAULT_PREVIEW_TIME.toDuration(DurationUnit.MINUTES).inWholeMilliseconds)
    clockView.playerTimeViewA.setText(time)
    clockView.playerTimeViewB.setText(time)

    // Quantity 0 picks the plural form, and the second 0 fills the count, giving both players a
    // zero move count.
    val moves = resources.getQuantityString(R.plurals.moves, 0, 0)
    clockView.playerMovesA.setText(moves)
    clockView.playerMovesB.setText(moves)

    val themesAdapter = ThemesAdapter(preferences)

    recyclerView.adapter = themesAdapter
    recyclerView.setHasFixedSize(true)

    // Setting the sliders from the active theme means Create and Save start from its colors rather
    // than from earlier slider positions.
    compositeDisposable += preferences.activeThemeChanges()
      .subscribeThrowing {
        clockView.updateTheming(it)
        themesAdapter.update(it, preferences.allThemes())

        createThemeBackgroundColor.setProgressFromColor(it.backgroundColor)
        createThemeClockBackgroundColor.setProgressFromColor(it.clockBackgroundColor)
        createThemeClockTextColor.setProgressFromColor(it.clockTextColor)
        createThemeIconColor.setProgressFromColor(it.iconColor)
      }

    hookUpThemeCreation()

    compositeDisposable += adsDelegate.onCreateRewardedOnly(activity = this)
  }

  private fun hookUpThemeCreation() {
    // Any of the four sliders emitting a change rebuilds the preview from all four current colors.
    // The random name only satisfies Theme and is never stored. observeOn keeps the view updates
    // on the main thread.
    compositeDisposable += Observable.merge(createThemeBackgroundColor.colorChanges(), createThemeClockBackgroundColor.colorChanges(), createThemeClockTextColor.colorChanges(), createThemeIconColor.colorChanges())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeThrowing {
        // Preview the colors currently picked without saving them.
        clockView.updateTheming(
          Theme(
            name = UUID.randomUUID().toString(),
            backgroundColor = createThemeBackgroundColor.color,
            clockBackgroundColor = createThemeClockBackgroundColor.color,
            clockTextColor = createThemeClockTextColor.color,
            iconColor = createThemeIconColor.color
          )
        )
      }

    compositeDisposable += createButton.clicksThrottled().subscribeThrowing {
      createTheme(edit = false)
    }

    compositeDisposable += saveButton.clicksThrottled().subscribeThrowing {
      createTheme(edit = true)
    }
  }

  /**
   * edit true keeps the active theme's name and edit false makes a fresh UUID name. The colors are
   * read when onPurchased runs, which for the ad path may be after the ad ends.
   */
  private fun createTheme(edit: Boolean) {
    val onPurchased: () -> Unit = {
      val theme = Theme(name = if (edit) preferences.activeTheme().name else UUID.randomUUID().toString(), backgroundColor = createThemeBackgroundColor.color, clockBackgroundColor = createThemeClockBackgroundColor.color, clockTextColor = createThemeClockTextColor.color, iconColor = createThemeIconColor.color)
      preferences.saveTheme(theme)

      appRating.startNew(activity = this)
    }

    // More than two themes require a purchase or watching a rewarded ad.
    compositeDisposable += purchaseIfNecessary(preferences.allThemes().size > 2, "custom_themes", {
      // This path stores the theme at once and returns an empty Disposable, since nothing is left
      // to cancel.
      onPurchased()
      Disposables.empty()
    }, {
      // Here onPurchased is passed as the callback for the rewarded ad and runs only when the ads
      // delegate calls it.
      adsDelegate.showAdRewarding(this, BuildConfig.REWARDED_INTERSTITIAL_CUSTOM_THEMES_KEY, onPurchased)
    })
  }

  /**
   * The toolbar's up arrow closes the screen through finish, so it gets the same exit transition
   * as other closes.
   */
  override fun onOptionsItemSelected(item: MenuItem) = if (item.itemId == android.R.id.home) {
    finish()
    true
  } else {
    super.onOptionsItemSelected(item)
  }

  override fun onBackPressed() {
    // The ads delegate may take over the back press. The normal back behavior runs only when it
    // returns false.
    if (!adsDelegate.onBackPressed(activity = this)) {
      super.onBackPressed()
    }
  }

  override fun finish() {
    // finishTransition runs after super.finish, so every close of this screen uses it.
    super.finish()
    finishTransition()
  }

  override fun attachBaseContext(newBase: Context) {
    super.attachBaseContext(newBase)
    // An empty Configuration is pushed through the override below, so the localized settings apply
    // as soon as the base context is attached.
    applyOverrideConfiguration(Configuration())
  }

  override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
    super.applyOverrideConfiguration(overrideConfiguration.localized(this))
  }

  override fun onDestroy() {
    super.onDestroy()
    // clear disposes every subscription, so no slider, button or theme callback reaches this
    // destroyed activity's views.
    compositeDisposable.clear()
  }

  companion object {
    /**
     * Minutes on the preview clock, converted to milliseconds in onCreate.
     */
    const val DEFAULT_PREVIEW_TIME = 5
  }
}
