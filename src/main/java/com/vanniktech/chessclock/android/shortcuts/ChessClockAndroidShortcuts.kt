/*
 * Publishes stored game times as the app's dynamic launcher shortcuts and reports their use.
 * wireUp turns one snapshot of game times into shortcuts, each with rendered labels and an intent
 * that opens the main activity with the game time id, then replaces the dynamic set.
 * trackShortCutUsed reports by that same id, so the two must match.
 */
package com.vanniktech.chessclock.android.shortcuts

import android.app.Application
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.vanniktech.chessclock.R
import com.vanniktech.chessclock.feature.main.ChessClockMainActivity
import com.vanniktech.chessclock.io.database.Database
import com.vanniktech.chessclock.io.model.GameTime
import com.vanniktech.chessclock.ui.renderer.GameTimeRenderer
import timber.log.Timber

@Suppress("TooGenericExceptionCaught")
internal class ChessClockAndroidShortcuts(
    private val application: Application,
    private val database: Database,
    private val gameTimeRenderer: GameTimeRenderer,
) : ChessClockShortcuts {
  override fun wireUp() {
    try {
      // firstElement takes a single snapshot. With eight stored game times, take(MAXIMUM) keeps
      // the first five, and an empty list clears every dynamic shortcut. blockingGet waits on the
      // calling thread.
      ShortcutManagerCompat.setDynamicShortcuts(application, database.gameTimes().firstElement().toObservable().flatMapIterable { it }.take(MAXIMUM).map { gameTime ->
        ShortcutInfoCompat.Builder(application, gameTime.id)
            .setShortLabel(gameTimeRenderer.renderTime(gameTime))
            .setLongLabel(gameTimeRenderer.render(gameTime))
            .setIcon(IconCompat.createWithResource(application, R.mipmap.ic_launcher))
            .setIntent(Intent(application, ChessClockMainActivity::class.java).setAction(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra(ChessClockMainActivity.ARG_GAME_TIME_ID, gameTime.id))
            .build()
      }.toList().blockingGet())
    } catch (exception: Exception) {
      // Any failure is logged and swallowed.
      Timber.i(exception)
    }
  }

  override fun trackShortCutUsed(gameTime: GameTime) {
    ShortcutManagerCompat.reportShortcutUsed(application, gameTime.id)
  }

  companion object {
    private const val MAXIMUM = 5L
  }
}
