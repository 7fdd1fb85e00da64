/*
 * Lets the user create or edit a game time: a name, a base time for each side and a per-move
 * increment for each side. Clicks, text edits and checkbox changes become Rx streams. These are
 * combined into an AddGameTimeUiState, which is kept in uiState and rendered. That field is then
 * read by the time dialogs, by state saving and by upsert. Edit mode applies when the intent
 * carries an id that resolves to a stored GameTime; it sets the title, save label, initial focus
 * and the delete menu item. Save and delete run database work, rewire shortcuts on the main thread
 * and then finish. All subscriptions live in compositeDisposable until onDestroy.
 */
package com.vanniktech.chessclock.feature.add

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.R.attr.colorOnPrimary
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.jakewharton.rxbinding3.widget.textChanges
import com.vanniktech.chessclock.ChessClockApplication
import com.vanniktech.chessclock.R
import com.vanniktech.chessclock.io.model.GameTime
import com.vanniktech.feature.languages.localized
import com.vanniktech.feature.optStringExtra
import com.vanniktech.feature.rating.appRating
import com.vanniktech.feature.rating.startNew
import com.vanniktech.rx.plusAssign
import com.vanniktech.rx.subscribeThrowing
import com.vanniktech.time.ui.TimeDialog
import com.vanniktech.ui.clearAppend
import com.vanniktech.ui.disableAutoFill
import com.vanniktech.ui.doneActions
import com.vanniktech.ui.finishTransition
import com.vanniktech.ui.hideKeyboardAndFocus
import com.vanniktech.ui.setText
import com.vanniktech.ui.styledAttributeColor
import com.vanniktech.ui.supportActionBarIcBack
import com.vanniktech.ui.tintIcons

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.annotations.CheckReturnValue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function5

import kotlin.LazyThreadSafetyMode.NONE

class AddGameTimeActivity : AppCompatActivity() {
  private val name by lazy(NONE) { findViewById<EditText>(R.id.activityAddGameTimeName) }
  private val timeHeader by lazy(NONE) { findViewById<View>(R.id.activityAddGameTimeTimeHeader) }
  private val timeA by lazy(NONE) { findViewById<TextView>(R.id.activityAddGameTimeTimeA) }
  private val timeB by lazy(NONE) { findViewById<TextView>(R.id.activityAddGameTimeTimeB) }
  private val differentTime by lazy(NONE) { findViewById<CheckBox>(R.id.activityAddGameTimeDifferentTimeCheckBox) }
  private val fischerHeader by lazy(NONE) { findViewById<View>(R.id.activityAddGameTimeFischerHeader) }
  private val fischerA by lazy(NONE) { findViewById<TextView>(R.id.activityAddGameTimeFischerA) }
  private val fischerB by lazy(NONE) { findViewById<TextView>(R.id.activityAddGameTimeFischerB) }
  private val differentFischer by lazy(NONE) { findViewById<CheckBox>(R.id.activityAddGameTimeDifferentFischerCheckBox) }
  private val save by lazy(NONE) { findViewById<Button>(R.id.activityAddGameTimeSave) }
  private val timeRenderer by lazy(NONE) { (application as ChessClockApplication).timeRenderer }
  private val database by lazy(NONE) { (application as ChessClockApplication).database }
  private val shortcuts by lazy(NONE) { (application as ChessClockApplication).shortcuts }
  private val compositeDisposable = CompositeDisposable()
  /**
   * Assigned by the combineLatest subscriber. Every source starts with a value, so the first
   * assignment happens synchronously while onCreate subscribes, before any click or state save can
   * read it.
   */
  private lateinit var uiState: AddGameTimeUiState

  /**
   * Null means add mode; non-null means edit mode and enables delete.
   */
  private var gameTime: GameTime? = null

  @SuppressLint("CheckResult", "SyntheticAccessor")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_add_game_time)
    setSupportActionBar(findViewById(R.id.activityAddGameTimeToolbar))

    disableAutoFill()

    // A missing extra or a null lookup result both leave gameTime null, giving add mode.
    gameTime = intent?.optStringExtra(ARG_GAME_TIME_ID)?.let { database.gameTimeById(it) }

    val isEdit = gameTime != null

    supportActionBar?.let { actionBar -> actionBar.setText(when (isEdit) {
      true -> R.string.title_edit_game_time
      else -> R.string.title_add_game_time
    }) }
    supportActionBar?.setHomeAsUpIndicator(supportActionBarIcBack())
    supportActionBar?.setHomeActionContentDescription(R.string.back)
    save.setText(if (isEdit) R.string.edit else R.string.save)

    // A restored state wins over the stored game time, so unsaved edits survive recreation. This
    // local shadows the field; the dialog lambdas below use this.uiState to read the latest
    // emitted state instead.
    val uiState = savedInstanceState?.getParcelable<AddGameTimeUiState>(SAVE_UI_STATE) ?: AddGameTimeUiState(gameTime)

    name.clearAppend(uiState.name)
    // RxBinding's checkedChanges emits the current checked value on subscribe, so the B fields get
    // the right visibility as soon as the subscriptions below are made.
    differentTime.isChecked = uiState.hasDifferentTime()
    differentFischer.isChecked = uiState.hasDifferentTimePerMove()

    if (!isEdit) {
      name.requestFocus()
    }

    // Pressing the keyboard's done action moves straight on to picking time A.
    compositeDisposable += name.doneActions().subscribeThrowing { timeA.performClick() }
    compositeDisposable += differentTime.checkedChanges().subscribeThrowing { timeB.visibility = if (it) VISIBLE else GONE }
    compositeDisposable += differentFischer.checkedChanges().subscribeThrowing { fischerB.visibility = if (it) VISIBLE else GONE }

    // combineLatest emits nothing until every source has emitted once. The initial text is skipped
    // and replaced by startWith of the state's name; each timing stream likewise starts with its
    // state value.
    val nameObservable = name.textChanges().skipInitialValue().map { it.toString() }.startWith(uiState.name)

    // Each click opens a fresh dialog preset with the current state's value.
    val timerObservableA = timeA.clicks().mergeWith(timeHeader.clicks()).doOnNext { name.hideKeyboardAndFocus() }.flatMapSingle { TimeDialog().allowZero().setTime(this.uiState.timeMillisA).show(this).time() }.startWith(uiState.timeMillisA)

    // Unlike side A, side B has no header that also opens its dialog.
    val timerObservableB = timeB.clicks().doOnNext { name.hideKeyboardAndFocus() }.flatMapSingle { TimeDialog().allowZero().setTime(this.uiState.timeMillisB).show(this).time() }.startWith(uiState.timeMillisB)

    val fischerObservableA = fischerA.clicks().mergeWith(fischerHeader.clicks()).doOnNext { name.hideKeyboardAndFocus() }.flatMapSingle { TimeDialog().allowZero().setTime(this.uiState.timeMillisPerMoveA).show(this).time() }.startWith(uiState.timeMillisPerMoveA)

    val fischerObservableB = fischerB.clicks().doOnNext { name.hideKeyboardAndFocus() }.flatMapSingle { TimeDialog().allowZero().setTime(this.uiState.timeMillisPerMoveB).show(this).time() }.startWith(uiState.timeMillisPerMoveB)

    // After the initial values, any single change rebuilds the whole state from the latest of all
    // five. For example, picking five minutes for A emits 300000 from timerObservableA, and the
    // new state keeps the current name and the other three values.
    val observable = Observable.combineLatest(nameObservable, timerObservableA, timerObservableB, fischerObservableA, fischerObservableB,
      Function5 { name, timeMillisA, timeMillisB, timeMillisPerMoveA, timeMillisPerMoveB ->
        AddGameTimeUiState(name, timeMillisA, timeMillisB, timeMillisPerMoveA, timeMillisPerMoveB)
      }
    )

    // Only the four timings are rendered; the name is not written back because the EditText is
    // itself the source of that stream.
    compositeDisposable += observable.subscribeThrowing { uiState ->
      this.uiState = uiState

      timeA.text = timeRenderer.render(uiState.timeMillisA)
      timeB.text = timeRenderer.render(uiState.timeMillisB)
      fischerA.text = timeRenderer.render(uiState.timeMillisPerMoveA)
      fischerB.text = timeRenderer.render(uiState.timeMillisPerMoveB)
    }

    save.setOnClickListener {
      // The database result is observed on the main thread because the callback wires shortcuts
      // and starts UI. finish is passed to startNew as its completion callback.
      compositeDisposable += upsert().observeOn(mainThread()).subscribeThrowing {
        shortcuts.wireUp()
        appRating.startNew(this) { finish() }
      }
    }
  }

  override fun finish() {
    super.finish()
    // Every exit path (save, delete and up) goes through this override, so each one gets the same
    // finishing transition.
    finishTransition()
  }

  @CallSuper
  override fun attachBaseContext(newBase: Context) {
    super.attachBaseContext(newBase)
    // Passing an empty Configuration routes it through the override below, so the localized
    // configuration is applied. It must happen here, before the activity's resources are first
    // created.
    applyOverrideConfiguration(Configuration())
  }

  @CallSuper
  override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
    super.applyOverrideConfiguration(overrideConfiguration.localized(this))
  }

  @CallSuper
  override fun onSaveInstanceState(outState: Bundle) {
    // Stores the latest combined state under SAVE_UI_STATE for onCreate to restore.
    outState.putParcelable(SAVE_UI_STATE, uiState)
    super.onSaveInstanceState(outState)
  }

  private fun onDeleteClicked() {
    // The delete item is hidden in add mode, so this is only reached with a stored game time.
    val gameTime = requireNotNull(gameTime)

    MaterialAlertDialogBuilder(this)
      .setTitle(R.string.dialog_delete_game_time_title)
      .setMessage(R.string.dialog_delete_game_time_message)
      .setPositiveButton(R.string.yes) { _, _ ->
        compositeDisposable += database.deleteGameTime(gameTime).observeOn(mainThread()).subscribeThrowing {
          shortcuts.wireUp()
          finish()
        }
      }
      .setNegativeButton(android.R.string.cancel) { _, _ -> }
      .show()
  }

  @SuppressLint("CheckResult")
  @CheckReturnValue private fun upsert(): Single<GameTime> {
    // Takes a snapshot of the current values so the queued database call is not affected by later
    // edits.
    val gameTime = this.gameTime
    val name = uiState.name
    val timeMillisA = uiState.timeMillisA
    val timeMillisPerMoveA = uiState.timeMillisPerMoveA
    // For example, with different time unchecked, A = 300000 and B = 600000, B is saved as 300000.
    // With it checked but B = 0, which the dialog allows, B also falls back to 300000.
    val timeMillisB = uiState.timeMillisB.activePositiveOr(timeMillisA, differentTime.isChecked)
    val timeMillisPerMoveB = uiState.timeMillisPerMoveB.activePositiveOr(timeMillisPerMoveA, differentFischer.isChecked)

    // Updates keep the existing id. Note that the database calls take the order A, per-move A, B,
    // per-move B, unlike the state constructor order.
    return if (gameTime != null) {
      database.updateGameTime(gameTime.id, name, timeMillisA, timeMillisPerMoveA, timeMillisB, timeMillisPerMoveB)
    } else {
      database.addGameTime(name, timeMillisA, timeMillisPerMoveA, timeMillisB, timeMillisPerMoveB)
    }
  }

  // Keeps this value only when the separate value is enabled and positive, otherwise falls back.
  private fun Long.activePositiveOr(fallback: Long, isActive: Boolean) = if (isActive && this > 0) this else fallback

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_add_game_times, menu)
    menu.tintIcons(styledAttributeColor(colorOnPrimary))
    // Hiding delete in add mode keeps onDeleteClicked's requireNotNull from failing.
    menu.findItem(R.id.menuAddGameTimesDelete).isVisible = gameTime != null
    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
    R.id.menuAddGameTimesDelete -> { onDeleteClicked(); true }
    // Up finishes this screen rather than navigating to a parent.
    android.R.id.home -> { finish(); true }
    else -> super.onOptionsItemSelected(item)
  }

  override fun onDestroy() {
    // Disposes every subscription, including pending save or delete callbacks, so they cannot run
    // against a destroyed activity.
    compositeDisposable.clear()
    super.onDestroy()
  }

  companion object {
    /**
     * Intent extra holding the id to edit; SAVE_UI_STATE is the bundle key for the saved state.
     */
    const val ARG_GAME_TIME_ID = "arg-game-time-id"
    const val SAVE_UI_STATE = "save-ui-state"
  }
}
