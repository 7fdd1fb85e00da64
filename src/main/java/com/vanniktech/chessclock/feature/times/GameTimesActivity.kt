/*
 * Lists the saved game times and lets the user open one for editing or create a new one. Each
 * emission of database.gameTimes() is moved to the main thread and handed to
 * GameTimesAdapter.update, so the list redraws whenever the stored data changes. The adapter
 * handles taps on rows, and this screen handles the create button and the close icon. Both
 * subscriptions go into compositeDisposable, which onDestroy clears. attachBaseContext sends an
 * empty Configuration through the override of applyOverrideConfiguration so that localized(this)
 * is applied.
 */
package com.vanniktech.chessclock.feature.times

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.vanniktech.chessclock.ChessClockApplication
import com.vanniktech.chessclock.R
import com.vanniktech.chessclock.feature.add.AddGameTimeActivity
import com.vanniktech.chessclock.io.database.Database
import com.vanniktech.chessclock.io.model.GameTime
import com.vanniktech.chessclock.ui.renderer.DefaultGameTimeRenderer
import com.vanniktech.chessclock.ui.renderer.GameTimeRenderer
import com.vanniktech.feature.languages.localized
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.ui.clicksThrottled
import com.vanniktech.ui.finishTransition
import com.vanniktech.ui.setText
import com.vanniktech.ui.supportActionBarIcClose
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlin.LazyThreadSafetyMode.NONE

class GameTimesActivity : AppCompatActivity() {
  /**
   * Lazy with no locking, because it is only read on the main thread, first during onCreate.
   */
  private val database: Database by lazy(NONE) { (application as ChessClockApplication).database }
  private val gameTimeRenderer: GameTimeRenderer by lazy(NONE) { DefaultGameTimeRenderer(this) }
  private val compositeDisposable = CompositeDisposable()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_game_times)

    setSupportActionBar(findViewById<Toolbar>(R.id.activityGameTimesToolbar))
    supportActionBar?.setText(R.string.title_game_times)
    supportActionBar?.setHomeAsUpIndicator(supportActionBarIcClose())
    supportActionBar?.setHomeActionContentDescription(R.string.close)

    val adapter = GameTimesAdapter(this, gameTimeRenderer)

    findViewById<RecyclerView>(R.id.activityGameTimesRecyclerView).let {
      it.adapter = adapter
      it.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    // observeOn moves delivery to the main thread, because the adapter and RecyclerView may only
    // be changed there.
    compositeDisposable += database.gameTimes()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeThrowing(onNext = { list: List<GameTime> ->
        adapter.update(list)
      })

    // Unlike a row tap in the adapter, no game time id is put into the intent, so the add screen
    // opens without one.
    compositeDisposable += findViewById<View>(R.id.activityGameTimesCreateView).clicksThrottled()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeThrowing(onNext = {
        startActivity(Intent(this, AddGameTimeActivity::class.java)
          .putExtra("arg-ui-animation-type", 0)
          .putExtra("arg-overlay-style", -1))

        overridePendingTransition(com.vanniktech.feature.R.anim.slide_from_right, com.vanniktech.feature.R.anim.slide_to_left)
      })
  }

  override fun onDestroy() {
    super.onDestroy()
    // Disposing here stops the database stream from pushing lists into the adapter of a destroyed
    // activity.
    compositeDisposable.clear()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The home item is the close icon set in onCreate, so tapping it just finishes the screen.
    return if (item.itemId == android.R.id.home) {
      finish()
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }

  override fun attachBaseContext(newBase: Context) {
    super.attachBaseContext(newBase)
    // A new, empty Configuration still goes through the override below, so the base context always
    // gets the localized configuration.
    applyOverrideConfiguration(Configuration())
  }

  override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
    super.applyOverrideConfiguration(overrideConfiguration.localized(this))
  }

  override fun finish() {
    // Runs after super.finish, so the exit transition is played both for the close icon and for
    // any other call to finish.
    super.finish()
    finishTransition()
  }
}
