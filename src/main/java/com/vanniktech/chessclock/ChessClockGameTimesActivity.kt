/*
 * Lists the stored game times on a themed screen. onCreate inflates the layout, colours the
 * background and toolbar, and attaches the adapter with a divider decoration to the recycler view.
 * It then starts a coroutine that follows the game time query as a flow and replaces the adapter's
 * whole list each time the query emits. Button clicks are subscribed into the inherited
 * disposables, and the toolbar home item closes the screen.
 */
package com.vanniktech.chessclock

import actions.ClickAction
import actions.ItemKey
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.r_2
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import bindings.ViewAction
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.jakewharton.rxbinding4.view.clicks
import com.vanniktech.chessclock.databinding.ActivityChessClockGameTimesBinding
import com.vanniktech.feature.chessclock.ChessClockFeature
import com.vanniktech.feature.chessclock.GameTime
import com.vanniktech.ui.Activity
import com.vanniktech.ui.Contexts
import common.ActionBarUtils
import kotlinx.coroutines.launch
import theming.ThemeApplier
import theming.ThemeProvider
import uikit.Colors
import uikit.DiffCallback
import uikit.HomeButton

class ChessClockGameTimesActivity : Activity() {
  /**
   * The list is only ever replaced as a whole from the database flow. AsyncListDiffer computes the
   * difference between old and new lists off the main thread, and DiffCallback matches rows
   * through the given ItemKey.
   */
  private val gameTimeAdapter = AsyncListDifferDelegationAdapter<GameTime>(
    DiffCallback(ItemKey(4)),
    adapterDelegate<GameTime, GameTime>(R.layout.holder_game_time, block = ViewAction(this, 5)),
  )

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val binding = ActivityChessClockGameTimesBinding.inflate(layoutInflater)
    val theme = ThemeProvider.of(this).theme(this)
    binding.root.setBackgroundColor(theme.backgroundColor())
    setContentView(binding.root)

    setSupportActionBar(binding.toolbar)
    supportActionBar?.let { ActionBarUtils.setTitle(it, getString(R.string.game_times_activity_title)) }
    supportActionBar?.q(HomeButton.visible(this))
    supportActionBar?.p(HomeButton.icon(this))

    ThemeApplier.applyTo(this)

    binding.recyclerView.adapter = gameTimeAdapter
    // The divider is a plain rectangle drawable. It is divider_height pixels in both width and
    // height.
    val decoration = r_2(binding.recyclerView.context).also {
      it.a = GradientDrawable().also { gradientDrawable ->
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        // The theme is resolved for the unwrapped recycler view context, so the divider colour
        // follows that theme's mode rather than a fixed colour.
        val dividerTheme = ThemeProvider.of(binding.recyclerView.context).theme(Contexts.unwrap(binding.recyclerView.context))
        gradientDrawable.setColor(Colors.toArgb(dividerTheme.colors.divider.color(dividerTheme.mode)))
        gradientDrawable.setSize(
          binding.recyclerView.context.resources.getDimensionPixelSize(R.dimen.divider_height),
          binding.recyclerView.context.resources.getDimensionPixelSize(R.dimen.divider_height),
        )
      }
    }
    binding.recyclerView.addItemDecoration(decoration)

    // lifecycleScope cancels this collection when the activity is destroyed. Until then, every
    // change to the game time table re-runs selectAll, maps each row through mapper on
    // gameTimesScheme.context, and pushes the full list to the adapter.
    lifecycleScope.launch {
      val gameTimesScheme = ChessClockFeature.component(this@ChessClockGameTimesActivity).gameTimesScheme
      gameTimesScheme.database.gameTimeQueries.selectAll(gameTimesScheme::mapper)
        .asFlow()
        .mapToList(gameTimesScheme.context)
        .collect { gameTimeAdapter.items = it }
    }

    disposables.add(binding.button.clicks().subscribe(ClickAction(this, 3)))
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Only the toolbar home item is handled here: it finishes the activity and consumes the event.
    // Every other item falls through to the superclass.
    if (item.itemId == android.R.id.home) {
      finish()
      return true
    }

    return super.onOptionsItemSelected(item)
  }
}
