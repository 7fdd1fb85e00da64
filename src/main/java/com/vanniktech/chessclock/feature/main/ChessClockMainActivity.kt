/*
 * Runs a two-player game clock screen. It picks the game time to play, builds a RealGameTimeEngine
 * for it and binds the engine's time, move, turn and pause streams to the ClockView. onCreate
 * inflates the layout, then calls onReplayClicked, which sets up one game and runs again each time
 * a replay is confirmed. Subscriptions tied to a single game go into replayCompositeDisposable,
 * which is cleared at the start of each replay. Subscriptions for the whole screen (theme changes,
 * ads, replay dialog answers) go into compositeDisposable, and onDestroy clears both.
 */
package com.vanniktech.chessclock.feature.main

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import com.vanniktech.chessclock.BuildConfig
import com.vanniktech.chessclock.ChessClockApplication
import com.vanniktech.chessclock.R
import com.vanniktech.chessclock.engine.RealGameTimeEngine
import com.vanniktech.chessclock.feature.settings.SettingsActivity
import com.vanniktech.chessclock.feature.themes.ThemesActivity
import com.vanniktech.chessclock.feature.times.GameTimesActivity
import com.vanniktech.chessclock.ui.custom.ClockView
import com.vanniktech.chessclock.util.Ring
import com.vanniktech.feature.ads.adsDelegateFactory
import com.vanniktech.feature.billing.maybeShowRemoveAdsDialog
import com.vanniktech.feature.billing.purchaseInteractorAds
import com.vanniktech.feature.languages.localized
import com.vanniktech.feature.optLongExtra
import com.vanniktech.feature.optStringExtra
import com.vanniktech.feature.playagain.enqueuePlayAgainWorker
import com.vanniktech.media.playSoundOnce
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.ui.keepScreenOn
import com.vanniktech.ui.showInGameMode
import com.vanniktech.ui.vibrate
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers.computation
import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlin.LazyThreadSafetyMode.NONE

class ChessClockMainActivity : AppCompatActivity() {
  private val componentPreferences by lazy(NONE) { (application as ChessClockApplication).preferences }
  private val componentShortcuts by lazy(NONE) { (application as ChessClockApplication).shortcuts }
  private val componentTimeRenderer by lazy(NONE) { (application as ChessClockApplication).timeRenderer }
  private val componentDatabase by lazy(NONE) { (application as ChessClockApplication).database }

  /**
   * Resolved once on first access and blocks the calling thread until the database answers, so
   * every replay reuses the same game time. The id comes from the long extra turned into a string
   * (5 becomes "5"), or else from the string extra.
   */
  private val gameTime by lazy(NONE) {
    (intent?.optLongExtra(ARG_GAME_TIME_ID)?.toString() ?: intent?.optStringExtra(ARG_GAME_TIME_ID)).let { intentId ->
      val lastPlayedId = componentPreferences.lastPlayedGameTimeId

      // An intent id takes precedence over the last played id. switchIfEmpty wraps the whole when,
      // so an intent id that matches no row falls straight to getBlitz and skips the last played
      // game.
      when {
        intentId != null -> componentDatabase.findGameTimeById(intentId)
        lastPlayedId != null -> componentDatabase.findGameTimeById(lastPlayedId)
        else -> Maybe.empty()
      }
    }.switchIfEmpty(Single.defer { componentDatabase.getBlitz() }).blockingGet()
  }

  private val compositeDisposable = CompositeDisposable()
  /**
   * Holds only the current game's engine and its bindings. clear() keeps the container usable for
   * the next replay.
   */
  private val replayCompositeDisposable = CompositeDisposable()
  private val adsPurchaseInteractor by lazy(NONE) { purchaseInteractorAds(compositeDisposable) }
  private val adsDelegate by lazy(NONE) { adsDelegateFactory.create() }
  /**
   * Found in the layout set by setContentView, so it must not be read before onCreate inflates the
   * layout.
   */
  internal val clockView by lazy(NONE) { findViewById<ClockView>(R.id.activityMainClockView) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_chess_clock_main)
    keepScreenOn()

    compositeDisposable += componentPreferences.activeThemeChanges().subscribeThrowing {
      clockView.updateTheming(it)
    }

    // Comes after setContentView because it reads clockView, and before the ads setup.
    onReplayClicked()

    compositeDisposable += adsDelegate.onCreate(this, clockView.bannerView, adsPurchaseInteractor, BuildConfig.BANNER_GAME_KEY, true, BuildConfig.INTERSTITIAL_GAME_KEY)
    compositeDisposable += maybeShowRemoveAdsDialog(adsPurchaseInteractor) { onResumeAdsBanner() }
  }

  override fun onBackPressed() {
    if (!adsDelegate.onBackPressed(this)) {
      super.onBackPressed()
    }
  }

  private fun onReplayClicked() {
    enqueuePlayAgainWorker("replay")

    // Stops the previous engine and its view bindings before new ones are added. Without this, an
    // old engine would keep writing to the same views.
    replayCompositeDisposable.clear()
    componentPreferences.saveLastPlayedGameTime(gameTime)
    componentShortcuts.trackShortCutUsed(gameTime)

    clockView.reset()

    // share() gives buffer and its debounce boundary a single upstream click listener.
    val themeClicks = clockView.theme.clicks().share()

    // A single click opens the themes, multiple quick clicks switch to the next theme.
    replayCompositeDisposable += themeClicks.buffer(themeClicks.debounce(DOUBLE_CLICK_RATE, MILLISECONDS, computation())).observeOn(mainThread()).subscribeThrowing {
      // debounce closes a buffer after 200 ms with no click. Three clicks 100 ms apart give one
      // list of size 3, which switches theme. A lone click gives size 1, which opens the themes
      // screen.
      when {
        it.isEmpty() -> Unit
        it.size == 1 -> {
          val intent = Intent(this, ThemesActivity::class.java)
              .putExtra("arg-ui-animation-type", 1)
              .putExtra("arg-overlay-style", -1)
          startActivity(intent)
          overridePendingTransition(com.vanniktech.feature.R.anim.slide_to_top, com.vanniktech.feature.R.anim.stay)
        }
        else -> {
          // requireNotNull throws if the clock view reports no current theme.
          val newTheme = Ring(componentPreferences.allThemes(), requireNotNull(clockView.currentTheme())).next()
          componentPreferences.setActiveTheme(newTheme)
        }
      }
    }

    // The engine is added to replayCompositeDisposable, so the next replay or onDestroy disposes
    // it.
    val engine = RealGameTimeEngine(gameTime, computation()).also { replayCompositeDisposable += it }
    replayCompositeDisposable += engine.pauseChanges().subscribeThrowing { clockView.pause(it) }
    // The engine runs on the computation scheduler, so turn feedback is moved to the main thread.
    replayCompositeDisposable += engine.turnChanges().observeOn(mainThread()).subscribeThrowing { afterTurn() }

    // Completion of either player's time stream counts as time over. Errors go to RxJavaPlugins
    // instead of crashing here.
    replayCompositeDisposable += engine.timePlayerA().observeOn(mainThread()).subscribe({ clockView.playerTimeViewA.setText(componentTimeRenderer.render(it)) }, { RxJavaPlugins.onError(it) }, { onTimeOver() })
    replayCompositeDisposable += engine.timePlayerB().observeOn(mainThread()).subscribe({ clockView.playerTimeViewB.setText(componentTimeRenderer.render(it)) }, { RxJavaPlugins.onError(it) }, { onTimeOver() })

    // publish() lets both subscribers share one upstream. connect() runs only after both are
    // attached, so neither misses the first emission. skip(1) means visuals update only from the
    // second move count onward.
    engine.movesPlayerA().observeOn(mainThread()).publish().let {
      replayCompositeDisposable += it.subscribeThrowing { moves ->
        clockView.playerMovesA.text = resources.getQuantityString(R.plurals.moves, moves, moves)
      }

      replayCompositeDisposable += it.skip(1).subscribeThrowing {
        clockView.updateVisuals(true, componentPreferences)
      }

      replayCompositeDisposable += it.connect()
    }

    engine.movesPlayerB().observeOn(mainThread()).publish().let {
      replayCompositeDisposable += it.subscribeThrowing { moves ->
        clockView.playerMovesB.text = resources.getQuantityString(R.plurals.moves, moves, moves)
      }

      replayCompositeDisposable += it.skip(1).subscribeThrowing {
        clockView.updateVisuals(false, componentPreferences)
      }

      replayCompositeDisposable += it.connect()
    }

    // Listeners are set again on every replay, so they always point at the current engine.
    clockView.playerTimeViewA.setOnClickListener {
      engine.playerHitA()
    }

    clockView.playerTimeViewB.setOnClickListener {
      engine.playerHitB()
    }

    // A selected button means the clock is paused, so a tap resumes play. Otherwise a tap pauses.
    clockView.playPause.setOnClickListener {
      if (it.isSelected) {
        engine.play()
      } else {
        engine.pause()
      }
    }

    clockView.times.setOnClickListener {
      val intent = Intent(this, GameTimesActivity::class.java)
          .putExtra("arg-ui-animation-type", 1)
          .putExtra("arg-overlay-style", -1)
      startActivity(intent)
      overridePendingTransition(com.vanniktech.feature.R.anim.slide_to_top, com.vanniktech.feature.R.anim.stay)
    }

    clockView.settings.setOnClickListener {
      val intent = Intent(this, SettingsActivity::class.java)
          .putExtra("arg-ui-animation-type", 1)
          .putExtra("arg-overlay-style", -1)
      startActivity(intent)
      overridePendingTransition(com.vanniktech.feature.R.anim.slide_to_top, com.vanniktech.feature.R.anim.stay)
    }

    // The clock is paused while the dialog is open and stays paused if the answer is no.
    clockView.replay.setOnClickListener {
      engine.pause()

      MaterialAlertDialogBuilder(this)
          .setTitle(R.string.dialog_replay_title)
          .setMessage(R.string.dialog_replay_message)
          .setPositiveButton(R.string.yes) { _, _ ->
            compositeDisposable += adsPurchaseInteractor.hasPurchased().map { !it }.subscribeThrowing {
              if (it) {
                adsDelegate.showInterstitial { onReplayClicked() }
              } else {
                onReplayClicked()
              }
            }
          }
          .setNegativeButton(R.string.no) { _, _ -> }
          .show()
    }
  }

  override fun attachBaseContext(newBase: Context) {
    super.attachBaseContext(newBase)
    // Passes an empty Configuration through the override below, so the base context always
    // receives the localized configuration.
    applyOverrideConfiguration(Configuration())
  }

  override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
    super.applyOverrideConfiguration(overrideConfiguration.localized(this))
  }

  private fun afterTurn() {
    // Runs on each turn change. Each kind of feedback is checked against its own preference.
    if (componentPreferences.shouldVibrateAfterTurn()) vibrate()
    if (componentPreferences.shouldPlaySoundAfterTurn()) playSoundOnce(R.raw.clock)
  }

  private fun onTimeOver() {
    if (componentPreferences.shouldPlaySoundAfterTimeIsOver()) playSoundOnce(R.raw.time_over)
    // Runs once per time stream that completes.
    enqueuePlayAgainWorker("time over")
    clockView.onTimeOver()
  }

  override fun onResume() {
    super.onResume()
    onResumeAdsBanner()
    // Reads preferences again on every resume, including after returning from the settings screen.
    clockView.updatePreferences(componentPreferences)
  }

  private fun onResumeAdsBanner() {
    clockView.bannerView.onResume(adsPurchaseInteractor)
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    showInGameMode(hasFocus)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Clears the game bindings first, then the screen-wide subscriptions.
    replayCompositeDisposable.clear()
    compositeDisposable.clear()
  }

  companion object {
    const val ARG_GAME_TIME_ID = "arg-game-time-id"
    /**
     * The quiet gap that ends a burst of theme clicks.
     */
    const val DOUBLE_CLICK_RATE = 200L // ms
  }
}
