/*
 * Drives the themes screen through Robolectric. It opens the screen from the clock, then selects,
 * previews through four colour bars, saves, creates and deletes themes, and creates past two
 * themes only once custom_themes is bought. After each step it checks the stored themes and the
 * active theme against the list's radio buttons. A TestScheduler replaces RxJava's computation
 * scheduler, so timed work runs only when a test moves its time forward.
 */
package com.vanniktech.chessclock.feature.themes

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.vanniktech.chessclock.Host
import com.vanniktech.chessclock.R
import com.vanniktech.chessclock.feature.main.ChessClockMainActivity
import com.vanniktech.chessclock.feature.main.theme.Theme
import com.vanniktech.chessclock.tapNavigation
import com.vanniktech.chessclock.ui.custom.ClockView
import com.vanniktech.stub.billing.Store
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp") // A phone's height: the list gets room below the preview and the bars.
class ThemesActivityTest {
  private val scheduler = TestScheduler()
  private val preferences get() = Host.application.preferences

  @Before fun setUp() = RxJavaPlugins.setComputationSchedulerHandler { scheduler }

  /**
   * Store keeps purchase flags in a companion set that outlives each test, so a purchase made in
   * one test would otherwise carry into the next. The null handler gives RxJava back its default
   * computation scheduler.
   */
  @After fun tearDown() {
    RxJavaPlugins.setComputationSchedulerHandler(null)
    Store.setPurchased("custom_themes", false)
    Store.setPurchased("remove_ads", false)
  }

  /**
   * Lists only the rows the RecyclerView has laid out, so an index matches a theme only while
   * every theme fits on screen.
   */
  private fun ThemesActivity.rows() = findViewById<RecyclerView>(R.id.activityThemesRecyclerView).let { list -> List(list.childCount) { list.getChildAt(it) } }
  private fun ThemesActivity.checked() = rows().map { it.findViewById<RadioButton>(R.id.adapterItemThemeEntryRadioButton).isChecked }
  /**
   * Clicks, then advances the test scheduler one second and idles, so the work the click schedules
   * and the views it updates are done before the next assertion.
   */
  private fun View.tap() = performClick().also { scheduler.advanceTimeBy(1, SECONDS); Host.idle() }

  @Test fun selectPreviewSaveCreateAndDeleteFromTheClock() {
    val clock = Host.launch<ChessClockMainActivity>()
    clock.clockView.theme.performClick()
    // The themes intent is read only after the scheduler has passed the clock's DOUBLE_CLICK_RATE.
    scheduler.advanceTimeBy(ChessClockMainActivity.DOUBLE_CLICK_RATE, MILLISECONDS)
    Host.idle()
    val themes = Host.launch<ThemesActivity>(shadowOf(clock).nextStartedActivity)
    assertEquals(listOf(false, true), themes.checked()) // Black, White: White is active.

    themes.rows()[0].tap()
    assertEquals(listOf(true, false), themes.checked())
    assertEquals(Color.BLACK, themes.createThemeBackgroundColor.color) // The bars start from the selected theme.

    val bars = listOf(themes.createThemeBackgroundColor, themes.createThemeClockBackgroundColor, themes.createThemeClockTextColor, themes.createThemeIconColor)
    // Progress 300, 600, 900 and 1200 give each bar its own value; the expected theme reads the
    // colours back from the bars rather than predicting them.
    bars.forEachIndexed { i, bar -> bar.progress = 300 + 300 * i }
    Host.idle()
    val picked = Theme("Black", bars[0].color, bars[1].color, bars[2].color, bars[3].color)
    // The name is overwritten before comparing, so only the preview's four colours are checked.
    assertEquals(picked, themes.findViewById<ClockView>(R.id.activityThemesClockView).currentTheme()!!.copy(name = "Black"))
    assertEquals(listOf(Theme.black, Theme.white), preferences.allThemes()) // A preview saves nothing.

    themes.findViewById<View>(R.id.activityThemesSave).tap()
    assertEquals(listOf(picked, Theme.white), preferences.allThemes()) // Saving edits the active theme.
    assertEquals(picked, preferences.activeTheme())

    themes.findViewById<View>(R.id.activityThemesCreate).tap() // Two themes: creating a third is free.
    // Creating copies the previewed colours under a new name and makes the copy active.
    val created = preferences.activeTheme()
    assertEquals(picked.copy(name = created.name), created)
    assertEquals(3, preferences.allThemes().size)
    assertEquals(preferences.allThemes().map { it == created }, themes.checked())

    // The row index comes from allThemes, which holds only while the list shows themes in that
    // order.
    themes.rows()[preferences.allThemes().indexOf(created)].findViewById<View>(R.id.adapterItemThemeEntryDelete).tap()
    assertEquals(listOf(picked, Theme.white), preferences.allThemes())
    // Deleting the active theme leaves the first remaining one, the edited Black, checked.
    assertEquals(listOf(true, false), themes.checked())
    themes.tapNavigation("Close", R.drawable.ic_action_close)
  }

  @Test fun pastTwoThemesCreatingNeedsThePurchaseSinceNoRewardedAdLoads() {
    // With Black and White this makes three themes before the screen opens.
    preferences.saveTheme(Theme("Red", Color.RED, Color.WHITE, Color.BLACK, Color.WHITE))
    val themes = Host.launch<ThemesActivity>(Intent(Host.application, ThemesActivity::class.java))

    // The ad network never serves a rewarded ad, so this tap adds nothing and shows the no-ad
    // toast; the count stays three.
    themes.findViewById<View>(R.id.activityThemesCreate).tap()
    assertEquals(3, preferences.allThemes().size)
    assertEquals(themes.getString(com.vanniktech.feature.R.string.ads_no_ad_available), ShadowToast.getTextOfLatestToast())

    // Store.isPurchased reads the set when it is called, so the next tap sees the purchase without
    // the screen being relaunched.
    Store.setPurchased("custom_themes", true)
    themes.findViewById<View>(R.id.activityThemesCreate).tap()
    assertEquals(4, preferences.allThemes().size)

    themes.onBackPressed() // Back is not taken by ads.
    assertTrue(themes.isFinishing)
  }

  @Test fun clockBannerStaysEmptyAndGoesOnceAdsAreRemoved() {
    val banner = Host.launch<ChessClockMainActivity>().clockView.bannerView
    assertEquals(0, banner.childCount)
    assertEquals(View.VISIBLE, banner.visibility)

    Store.setPurchased("remove_ads", true)
    // A new clock is launched because the purchase is set after the first one was created.
    assertEquals(View.GONE, Host.launch<ChessClockMainActivity>().clockView.bannerView.visibility)
  }
}
