/*
 * Shows saved themes as rows, each with a radio button, four colour swatches and a delete control.
 * update rebuilds the rows, marks each theme equal to the current one, and diffs them against the
 * old rows. Clicks only report to preferences, and the adapter's rows change only when update runs
 * again.
 */
package com.vanniktech.chessclock.feature.themes

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.vanniktech.chessclock.R
import com.vanniktech.chessclock.feature.main.theme.Theme
import com.vanniktech.chessclock.io.preferences.Preferences
import com.vanniktech.ui.DiffUtilHelper
import com.vanniktech.ui.chessclock.ColorPreviewView
import com.vanniktech.ui.inflate

internal class ThemesAdapter(private val preferences: Preferences) : RecyclerView.Adapter<ThemesAdapter.ThemeViewHolder>() {
  private var entries = emptyList<ThemesViewTypeData>()

  /**
   * Indexes the rows of the last update, so a position outside them throws.
   */
  fun getTheme(position: Int) = entries[position].theme

  override fun getItemCount() = entries.size

  override fun onCreateViewHolder(parent: ViewGroup, itemViewType: Int) = ThemeViewHolder(parent)

  override fun onBindViewHolder(viewHolder: ThemeViewHolder, position: Int) {
    val viewTypeData = entries[position]
    viewHolder.radioButton.isChecked = viewTypeData.isCurrent
    // The radio button and the whole row share one action, so tapping either activates the same
    // theme.
    viewHolder.radioButton.setOnClickListener { preferences.setActiveTheme(viewTypeData.theme) }
    viewHolder.itemView.setOnClickListener { preferences.setActiveTheme(viewTypeData.theme) }
    viewHolder.colorPreview1.setColor(viewTypeData.theme.backgroundColor)
    viewHolder.colorPreview2.setColor(viewTypeData.theme.clockBackgroundColor)
    viewHolder.colorPreview3.setColor(viewTypeData.theme.clockTextColor)
    viewHolder.colorPreview4.setColor(viewTypeData.theme.iconColor)
    // Only asks preferences to delete the theme, and the row stays until update passes a list
    // without it.
    viewHolder.delete.setOnClickListener { preferences.deleteTheme(viewTypeData.theme) }
  }

  fun update(current: Theme, themes: List<Theme>) {
    // Keeps the old rows as the diff's old side, because entries is replaced on the next line.
    val previous = entries.toList()
    // Uses equality, so every theme equal to current gets a checked radio button.
    entries = themes.map { ThemesViewTypeData(it, it == current) }

    // Items are identified by the hash of their theme.
    DiffUtil.calculateDiff(DiffUtilHelper(previous, entries) { (theme) -> theme.hashCode().toLong() }).dispatchUpdatesTo(this)
  }

  class ThemeViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.adapter_item_theme_entry)) {
    /**
     * Each view is found on first access and then cached. NONE skips locking, so access must stay
     * on one thread.
     */
    internal val radioButton: RadioButton by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<RadioButton>(R.id.adapterItemThemeEntryRadioButton) }
    internal val colorPreview1: ColorPreviewView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ColorPreviewView>(R.id.adapterItemThemeEntryColorPreview1) }
    internal val colorPreview2: ColorPreviewView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ColorPreviewView>(R.id.adapterItemThemeEntryColorPreview2) }
    internal val colorPreview3: ColorPreviewView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ColorPreviewView>(R.id.adapterItemThemeEntryColorPreview3) }
    internal val colorPreview4: ColorPreviewView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ColorPreviewView>(R.id.adapterItemThemeEntryColorPreview4) }
    internal val delete: View by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<View>(R.id.adapterItemThemeEntryDelete) }
  }

  /**
   * This row model feeds the diff, and as a data class it compares equal when both theme and flag
   * match.
   */
  data class ThemesViewTypeData(val theme: Theme, val isCurrent: Boolean)
}
