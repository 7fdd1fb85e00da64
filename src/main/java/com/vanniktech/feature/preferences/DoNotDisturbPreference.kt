/*
 * Drop-down preference for the do-not-disturb mode, whose value lives in the ThemeProvider
 * preferences (cast to PreferencesDoNotDisturb) rather than in the preference's own storage. The
 * summary is read once at construction. createActions rebuilds the choices from the stored mode.
 * onActionSelected writes the pick back, applies it and refreshes the summary.
 */
package com.vanniktech.feature.preferences

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.AttributeSet
import com.vanniktech.ui.Action
import com.vanniktech.ui.findActivity
import extensions.doNotDisturbTitle
import feature.PreferencesDoNotDisturb
import feature.ThemeProvider
import widgets.Layout

class DoNotDisturbPreference(
  context: Context,
  attrs: AttributeSet?
) : VanniktechDropDownPreference(context, attrs) {
  init {
    key = "preferenceDoNotDisturb"
    // The Preference does not persist this itself; storage goes through PreferencesDoNotDisturb,
    // which the ThemeProvider preferences must implement or the cast throws.
    isPersistent = false
    title = context.getString(R.string.vntDoNotDisturb)
    summary = doNotDisturbTitle((ThemeProvider.of(context).preferences as PreferencesDoNotDisturb).doNotDisturb(), context)
  }

  override fun createActions(): List<Action> {
    val selected = (ThemeProvider.of(context).preferences as PreferencesDoNotDisturb).doNotDisturb()

    // UNKNOWN is never offered, and only the entry equal to the stored mode is marked selected.
    return DoNotDisturbMode.entries
        .filter { it != DoNotDisturbMode.UNKNOWN }
        .map { ActionDoNotDisturbPreference(it, it == selected) }
  }

  override fun configureLayout() {
    Layout.VERTICAL
  }

  override fun onActionSelected(action: Action) {
    val doNotDisturbSelected = when (action) {
      is ActionDoNotDisturbPreference -> action.doNotDisturb
      else -> throw IllegalStateException("Should never happen.")
    }

    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Without notification policy access the system settings screen is opened. The choice is still
    // stored and applied right after, without waiting for the user to grant access.
    if (!notificationManager.isNotificationPolicyAccessGranted) {
      findActivity(context).startActivity(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS))
    }

    (ThemeProvider.of(context).preferences as PreferencesDoNotDisturb).setDoNotDisturb(doNotDisturbSelected)
    (ThemeProvider.of(context).preferences as PreferencesDoNotDisturb).applyDoNotDisturb()
    summary = doNotDisturbTitle(doNotDisturbSelected, context)
  }
}
