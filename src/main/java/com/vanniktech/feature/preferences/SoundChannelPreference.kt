/*
 * Drop-down preference for the sound channel stored in the ThemeProvider preferences, listing
 * every SoundChannel entry with the current one marked.
 */
package com.vanniktech.feature.preferences

import android.content.Context
import android.util.AttributeSet
import com.vanniktech.ui.Action
import feature.ThemeProvider
import sound.SoundChannel
import texts.soundChannelTitle
import widgets.Layout

class SoundChannelPreference @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : VanniktechDropDownPreference(context, attrs) {
  init {
    key = "preferenceSoundChannel"
    isPersistent = false
    title = context.getString(R.string.vntSoundChannel)
    summary = soundChannelTitle(ThemeProvider.of(context).preferences.soundChannel(), context)
  }

  /**
   * The stored channel is read once and compared with each entry, so at most one action is marked
   * selected.
   */
  override fun createActions(): List<Action> = ThemeProvider.of(context).preferences.soundChannel()
      .let { selected -> SoundChannel.entries.map { ActionSoundChannelPreference(it, it == selected) } }

  override fun configureLayout() {
    Layout.VERTICAL
  }

  override fun onActionSelected(action: Action) {
    val soundChannelSelected = when (action) {
      is ActionSoundChannelPreference -> action.soundChannel
      else -> throw IllegalStateException("Should never happen.")
    }

    // Only the stored value and the summary change here; unlike the night mode preference, no
    // apply step follows.
    ThemeProvider.of(context).preferences.setSoundChannel(soundChannelSelected)
    summary = soundChannelTitle(soundChannelSelected, context)
  }
}
