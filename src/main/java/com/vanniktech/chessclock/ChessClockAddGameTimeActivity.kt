/*
 * Shows a screen for creating or editing a game time. onCreate reads an optional game time id from
 * the launching intent, looks it up in PremiumFeatures, and stores the result in gameTime. It then
 * builds the starting form values from saved instance state, or from that game time, or from empty
 * defaults. Five input streams, one for the name and one for each of the four durations, are
 * merged by CombineLatest into one result consumer. The options menu and delete action read
 * gameTime, so onCreate must run before them, and onSaveInstanceState writes uiState back under
 * SAVE_UI_STATE.
 */
package com.vanniktech.chessclock

import timing.TimeUtils
import helpers.ActionBarUtils
import helpers.MenuUtils
import helpers.PreferenceValues
import indexing.Indexed
import counting.Counter
import markers.Marker
import wrapping.Wrapper
import streams.Defaults
import streams.Source
import textfields.TextFieldUtils
import valuelisteners.ValueListener
import dismissal.DismissAction
import tagging.TaggedFunction
import items.ItemConsumer
import items.ItemMapper
import items.Supplier
import actions.Action
import valuecallbacks.ValueCallback
import preconditions.Collectors
import preconditions.Preconditions
import adapters.Consumer
import adapters.Mapper
import adapters.StatusBarUtils
import adapters.Subscriber
import tallies.Tally
import tags.Tagged
import transformers.Transformer
import consumers.ErrorConsumer
import consumers.Relay
import consumers.ResultConsumer
import operators.CombineLatest
import operators.DistinctObservable
import operators.FilterObservable
import operators.FlatMapObservable
import operators.MapObservable
import actionlisteners.ActionListener
import emitters.Emitter
import transitions.TransitionHelper
import changelisteners.ChangeListener
import providers.Provider
import clicktargets.ClickTarget
import initialvalues.Listeners
import identities.Identity
import viewclicks.ViewSource
import widgetevents.CheckedChanges
import widgetevents.InputTextChanges
import widgetevents.TextChanges
import gametimecallbacks.Callback
import gametimecallbacks.DeleteCallback
import bindings.ChessClockAddGameTimeBinding
import themes.ThemeApplier
import themes.ThemeProvider
import gametimes.GameTime
import gametimes.PremiumFeatures
import durations.Millis

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo

import com.ironsource.P_2
import com.vanniktech.feature.chessclock.AddGameTimeUiState
import com.vanniktech.ui.Activity

/**
 * Activity for the add or edit game time form; whether it is in edit mode depends only on the
 * intent extra read in onCreate.
 */
class ChessClockAddGameTimeActivity : Activity() {
    lateinit var binding: ChessClockAddGameTimeBinding
    /**
     * Lateinit, so it must be assigned before onSaveInstanceState reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var uiState: AddGameTimeUiState

    /**
     * Null means a new game time is being created; non-null means an existing one is being edited,
     * and this also controls whether the delete menu item is visible.
     */
    var gameTime: GameTime? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ChessClockAddGameTimeBinding.inflate(layoutInflater)

        val theme = ThemeProvider.of(this).theme(this)
        binding.root.setBackgroundColor(theme.backgroundColor())

        // The content view has to be set before setSupportActionBar so that binding.toolbar is
        // attached to the window.
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        // The light status bar call runs only on API 26 (O) or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StatusBarUtils.setLightStatusBar(window.decorView)
        }
        ThemeApplier.applyTo(this)

        // Resolves to null if there is no intent, if the extra is missing or null, or if find
        // returns null; the result is also copied into the field for the menu methods.
        val gameTime = intent
            ?.let { if (it.hasExtra(ARG_GAME_TIME_ID)) it.getStringExtra(ARG_GAME_TIME_ID) else null }
            ?.let { PremiumFeatures.of(this).gameTimes.find(it) }
            .also { this.gameTime = it }

        val isEditing = gameTime != null

        val premiumFeatures = PremiumFeatures.of(this)

        with(binding) {
            supportActionBar?.let {
                ActionBarUtils.setTitle(it, getString(if (isEditing) R.string.chess_clock_edit_time else R.string.chess_clock_new_time))
            }

            supportActionBar?.q(TransitionHelper.upIcon(this@ChessClockAddGameTimeActivity))
            supportActionBar?.p(TransitionHelper.upDescription(this@ChessClockAddGameTimeActivity))

            addGameTimeSave.setText(if (isEditing) R.string.chess_clock_save_changes else R.string.chess_clock_save_time)

            // Restores the saved state or starts from the game time being edited.
            val state = when {
                // The as? cast gives null when the bundle holds nothing, or something other than
                // AddGameTimeUiState, under SAVE_UI_STATE; the elvis then falls back to the game
                // time's values. For a new game time the fallback is an empty name with all four
                // durations at 0L.
                savedInstanceState != null -> savedInstanceState.getParcelable<Parcelable>(SAVE_UI_STATE) as? AddGameTimeUiState
                else -> null
            } ?: AddGameTimeUiState(
                gameTime?.name ?: "",
                gameTime?.timeMillisA ?: 0L,
                gameTime?.timeMillisB ?: 0L,
                gameTime?.timeMillisPerMoveA?.value ?: 0L,
                gameTime?.timeMillisPerMoveB?.value ?: 0L,
            )

            // Destructuring follows the component order of AddGameTimeUiState: name, total for A,
            // total for B, per-move for A, per-move for B.
            val (name, millisA, millisB, millisPerMoveA, millisPerMoveB) = state

            TextFieldUtils.setText(addGameTimeName, name)
            // The box starts checked only when the two values differ; for example, 300000 and
            // 300000 leave it unchecked, while 300000 and 180000 check it.
            addGameTimeCheckBoxSeparateTimes.isChecked = !TimeUtils.equal(Millis(millisA), Millis(millisB))
            addGameTimeCheckBoxSeparatePerMove.isChecked = !TimeUtils.equal(Millis(millisPerMoveA), Millis(millisPerMoveB))

            // Only a new game time gets keyboard focus on the name field; in edit mode focus stays
            // where it is.
            if (!isEditing) {
                addGameTimeName.requestFocus()
            }

            addGameTimeName.setImeOptions(EditorInfo.IME_ACTION_DONE)

            val editorActions = TextChanges(addGameTimeName, Identity.INSTANCE)
            val filteredEditorActions = FilterObservable(editorActions, Mapper(Emitter(1), 3))
            val editorActionsSubscription = PreferenceValues.subscribe(
                MapObservable(filteredEditorActions, Indexed(Counter(1), 1)),
                ErrorConsumer(this@ChessClockAddGameTimeActivity, 4),
            )
            // Adding the subscription to disposables ties its lifetime to the activity's
            // disposables instead of leaving it running on its own.
            PreferenceValues.add(disposables, editorActionsSubscription)

            PreferenceValues.add(
                disposables,
                PreferenceValues.subscribe(
                    CheckedChanges(addGameTimeCheckBoxSeparateTimes),
                    ClickTarget(this@ChessClockAddGameTimeActivity, 2),
                ),
            )

            PreferenceValues.add(
                disposables,
                PreferenceValues.subscribe(
                    CheckedChanges(addGameTimeCheckBoxSeparatePerMove),
                    ValueListener(this@ChessClockAddGameTimeActivity, 2),
                ),
            )

            // The initial text emission is skipped and replaced by startWith(name), so the stream
            // begins with the restored name instead of whatever the field reports first.
            val nameStartWith = MapObservable(
                Listeners.SkipInitial(InputTextChanges(addGameTimeName)),
                Tagged(Tally(3), 5),
            ).startWith(name)

            // Time A reacts to clicks on both its value view and its label, merged into one click
            // source.
            val timeAClicks = Source.merge(ViewSource(addGameTimeTimeA), ViewSource(addGameTimeTimeALabel))
            val timeAStartWith = DistinctObservable(
                FlatMapObservable(timeAClicks, TaggedFunction(Action(this@ChessClockAddGameTimeActivity, 4), 10)),
                Transformer(Supplier(this@ChessClockAddGameTimeActivity, 2), 3),
            ).startWith(Millis(millisA))

            // Unlike time A, time B listens only to its value view and not to a label.
            val timeBStartWith = DistinctObservable(
                FlatMapObservable(
                    ViewSource(addGameTimeTimeB),
                    ItemMapper(Provider(this@ChessClockAddGameTimeActivity, 2), 10),
                ),
                Consumer(ChangeListener(this@ChessClockAddGameTimeActivity, 2), 6),
            ).startWith(Millis(millisB))

            // Per-move A merges clicks from its value view and its label, in the same way as time
            // A.
            val perMoveAClicks = Source.merge(ViewSource(addGameTimePerMoveA), ViewSource(addGameTimePerMoveALabel))
            val perMoveAStartWith = DistinctObservable(
                FlatMapObservable(perMoveAClicks, Wrapper(ActionListener(this@ChessClockAddGameTimeActivity, 3), 11)),
                Subscriber(Callback(this@ChessClockAddGameTimeActivity, 1), 5),
            ).startWith(Millis(millisPerMoveA))

            val perMoveBStartWith = DistinctObservable(
                FlatMapObservable(
                    ViewSource(addGameTimePerMoveB),
                    Relay(ValueCallback(this@ChessClockAddGameTimeActivity, 2), 4),
                ),
                ItemConsumer(Callback(this@ChessClockAddGameTimeActivity, 0), 7),
            ).startWith(Millis(millisPerMoveB))

            Marker(18)
            val combiner = Collectors.ArrayCombiner()
            val bufferSize = Defaults.bufferSize
            // The source order matches the state field order, so each combined emission lines up
            // with name, time A, time B, per-move A, per-move B.
            val sources = arrayOf(nameStartWith, timeAStartWith, timeBStartWith, perMoveAStartWith, perMoveBStartWith)
            // bufferSize must be positive before it is doubled with shl 1; for example, 128 would
            // become 256.
            Preconditions.verifyPositive(bufferSize, "bufferSize")
            // Every source is given a startWith value, so no input starts without one when the
            // five are combined.
            PreferenceValues.add(
                disposables,
                PreferenceValues.subscribe(
                    CombineLatest(sources, combiner, bufferSize shl 1),
                    ResultConsumer(this@ChessClockAddGameTimeActivity, 4),
                ),
            )

            // The save click handler receives premiumFeatures, the same store the edited game time
            // was looked up from.
            addGameTimeSave.setOnClickListener(P_2(1, this@ChessClockAddGameTimeActivity, premiumFeatures))
        }
    }

    /**
     * The true from also is thrown away by let, so the method returns what
     * super.onCreateOptionsMenu returns, after inflating and tinting the menu. Delete is shown
     * only when gameTime is set.
     */
    override fun onCreateOptionsMenu(menu: Menu) = true.also {
        menuInflater.inflate(R.menu.add_gametime_menu, menu)
        MenuUtils.tint(menu, this)
        menu.findItem(R.id.add_gametime_delete).isVisible = gameTime != null
    }.let { super.onCreateOptionsMenu(menu) }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> true.also { finish() }
        // Delete is visible only in edit mode, so gameTime is expected to be set here; if it is
        // null, an IllegalArgumentException is thrown before any dialog appears.
        R.id.add_gametime_delete -> true.also {
            val gameTime = gameTime ?: throw IllegalArgumentException("No game time")

            // Both the title and the message include the game time's name; the yes button's
            // callback is given the game time to delete, and cancel is handled by DismissAction.
            TransitionHelper.showConfirmDialog(
                this,
                getString(R.string.chess_clock_confirm_delete_gametime_title, gameTime.name),
                getString(R.string.chess_clock_confirm_delete_gametime, gameTime.name),
                getString(R.string.yes_caps),
                getString(R.string.cancel_caps),
                DeleteCallback(this, gameTime),
                DismissAction(1),
            )
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The state is stored before super runs, under the same key that onCreate reads when it
        // restores.
        outState.putParcelable(SAVE_UI_STATE, uiState)

        super.onSaveInstanceState(outState)
    }

    private companion object {
        /**
         * Intent extra key holding the id of the game time to edit; if it is absent, the screen
         * creates a new game time.
         */
        const val ARG_GAME_TIME_ID = "arg-game-time-id"
        const val SAVE_UI_STATE = "save-ui-state"
    }
}
