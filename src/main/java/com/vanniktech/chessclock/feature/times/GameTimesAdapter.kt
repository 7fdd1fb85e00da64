/*
 * Binds stored game times into a RecyclerView and routes taps from each row. update wraps each
 * GameTime in Entry.GameTimeEntry, swaps the whole list and dispatches a DiffUtil result with ids
 * as keys. Binding fills the name and time through the renderer. It also sets two listeners: a row
 * tap opens AddGameTimeActivity with the game time's id, and the play-now view restarts the task
 * on ChessClockMainActivity with that id. Entry has a single subtype, so every position maps to
 * VIEW_TYPE_GAME_TIME.
 */
package com.vanniktech.chessclock.feature.times

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.vanniktech.chessclock.R
import com.vanniktech.chessclock.feature.add.AddGameTimeActivity
import com.vanniktech.chessclock.feature.main.ChessClockMainActivity
import com.vanniktech.chessclock.io.model.GameTime
import com.vanniktech.chessclock.ui.renderer.GameTimeRenderer
import com.vanniktech.ui.DiffUtilHelperString
import com.vanniktech.ui.inflate
import kotlin.LazyThreadSafetyMode.NONE

class GameTimesAdapter(private val activity: GameTimesActivity, private val gameTimeRenderer: GameTimeRenderer) : RecyclerView.Adapter<ViewHolder>() {
  /**
   * Only ever replaced as a whole in update and never changed in place, so the old list stays
   * valid to diff against.
   */
  private var entries = emptyList<Entry>()

  override fun getItemCount() = entries.size

  override fun getItemViewType(position: Int): Int {
    // Exhaustive over the sealed Entry, so a new subtype forces this mapping to be extended.
    return when (entries[position]) {
      is Entry.GameTimeEntry -> VIEW_TYPE_GAME_TIME
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, itemViewType: Int) = when (itemViewType) {
    VIEW_TYPE_GAME_TIME -> GameTimeViewHolder(parent)
    else -> throw IllegalArgumentException("Unsupported itemViewType $itemViewType")
  }

  override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
    when (val entry = entries[position]) {
      is Entry.GameTimeEntry -> {
        val holder = viewHolder as GameTimeViewHolder

        holder.nameView.text = gameTimeRenderer.renderName(entry.gameTime)
        holder.timeView.text = gameTimeRenderer.renderTime(entry.gameTime)

        // Listeners are set again on every bind, so a recycled holder always acts on the entry now
        // at its position.
        viewHolder.itemView.setOnClickListener {
          activity.startActivity(
            Intent(activity, AddGameTimeActivity::class.java)
              .putExtra("arg-ui-animation-type", 0)
              .putExtra("arg-overlay-style", -1)
              .putExtra(AddGameTimeActivity.ARG_GAME_TIME_ID, entry.gameTime.id),
          )

          activity.overridePendingTransition(com.vanniktech.feature.R.anim.slide_from_right, com.vanniktech.feature.R.anim.slide_to_left)
        }

        holder.playNowView.setOnClickListener {
          activity.startActivity(
            Intent(activity, ChessClockMainActivity::class.java)
              .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
              .putExtra("arg-overlay-style", -1)
              .putExtra(ChessClockMainActivity.ARG_GAME_TIME_ID, entry.gameTime.id),
          )
        }
      }
    }
  }

  /**
   * The cast holds while GameTimeEntry is the only subtype; a position outside the list throws
   * IndexOutOfBoundsException.
   */
  fun getGameTime(position: Int) = (entries[position] as Entry.GameTimeEntry).gameTime

  fun update(gameTimes: List<GameTime>) {
    val oldList = ArrayList(entries)
    entries = gameTimes.map { Entry.GameTimeEntry(it) }
    // calculateDiff runs on the calling thread, here the main thread; the lambda gives each
    // entry's id as its key.
    val diffResult = DiffUtil.calculateDiff(DiffUtilHelperString(oldList, entries) { it.id })
    diffResult.dispatchUpdatesTo(this)
  }

  class GameTimeViewHolder(parent: ViewGroup) : ViewHolder(parent.inflate(R.layout.adapter_item_game_time)) {
    /**
     * Each lookup runs at most once per holder and is then cached for later binds.
     */
    internal val nameView: TextView by lazy(NONE) { itemView.findViewById<TextView>(R.id.adapterItemGameTimeName) }
    internal val timeView: TextView by lazy(NONE) { itemView.findViewById<TextView>(R.id.adapterItemGameTimeTime) }
    internal val playNowView: View by lazy(NONE) { itemView.findViewById<View>(R.id.adapterItemGameTimePlayNow) }
  }

  sealed class Entry {
    abstract val id: String

    /**
     * id defaults to the game time's id; data class equality compares both gameTime and id.
     */
    data class GameTimeEntry(val gameTime: GameTime, override val id: String = gameTime.id) : Entry()
  }

  companion object {
    const val VIEW_TYPE_GAME_TIME = 1
  }
}
