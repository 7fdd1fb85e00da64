/*
 * Decides once whether to ask for a store rating, keeping the first-use time, a running count and
 * an asked flag in Settings. startNew counts each new thing. When countNew says yes, it shows a
 * dialog whose yes button opens the store page. onDone runs right away otherwise, or when that
 * dialog is dismissed.
 */
package com.vanniktech.feature.rating

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.russhwolf.settings.Settings
import com.vanniktech.feature.R
import kotlin.time.Duration.Companion.days
import kotlinx.datetime.Clock

interface AppRating {
  /** Counts one thing the user created; true when it is time to ask for a rating, which happens once. */
  fun countNew(): Boolean
}

/** Asks once the user created [MIN_COUNT] things and [MIN_AGE] passed since the first. */
class RealAppRating(
  private val settings: Settings,
  private val clock: Clock,
) : AppRating {
  override fun countNew(): Boolean {
    val now = clock.now().toEpochMilliseconds()
    // The first call stores now as the start, and later calls reuse it.
    val first = settings.getLongOrNull(KEY_FIRST) ?: now.also { settings.putLong(KEY_FIRST, it) }
    val count = settings.getInt(KEY_COUNT, 0) + 1
    settings.putInt(KEY_COUNT, count)
    // E.g. first use on day 0: a third thing on day 1 is too early, a fourth on day 4 asks, and
    // from then on the flag keeps this false.
    val ask = !settings.getBoolean(KEY_ASKED, false) && count >= MIN_COUNT && now - first >= MIN_AGE.inWholeMilliseconds
    if (ask) settings.putBoolean(KEY_ASKED, true)
    return ask
  }

  private companion object {
    const val KEY_FIRST = "app-rating-first-millis"
    const val KEY_COUNT = "app-rating-count"
    const val KEY_ASKED = "app-rating-asked"
    const val MIN_COUNT = 3
    val MIN_AGE = 3.days
  }
}

val Context.appRating: AppRating get() = applicationContext.getSystemService("AppRating") as AppRating

/** Counts a new thing and may ask to rate the app in the store; [onDone] runs afterwards in any case. */
fun AppRating.startNew(activity: Activity, onDone: () -> Unit = {}) {
  if (!countNew()) return onDone()

  MaterialAlertDialogBuilder(activity)
    .setTitle(R.string.app_rating_title)
    .setMessage(R.string.app_rating_message)
    .setPositiveButton(R.string.yes) { _, _ ->
      activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
    }
    .setNegativeButton(R.string.no, null)
    .setOnDismissListener { onDone() }
    .show()
}
