/*
 * Checks the dynamic shortcuts. Their ids must equal those of the first five stored game times,
 * and the third one carries the long label shown. Launching the main activity with that shortcut's
 * own intent must put 3:00 on player A's face and report the shortcut as used to the
 * ShortcutManager.
 */
package com.vanniktech.chessclock.android.shortcuts

import android.content.pm.ShortcutManager
import androidx.core.content.pm.ShortcutManagerCompat
import com.vanniktech.chessclock.Host
import com.vanniktech.chessclock.R
import com.vanniktech.chessclock.feature.main.ChessClockMainActivity
import com.vanniktech.chessclock.shown
import com.vanniktech.chessclock.ui.custom.ClockView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChessClockAndroidShortcutsTest {
  @Test fun firstFiveGameTimesOpenTheClockWithThatTimeAndTheUsedOneIsReported() {
    val app = Host.application
    val shortcuts = ShortcutManagerCompat.getDynamicShortcuts(app).associateBy { it.id } // The shadow keeps no order.
    val times = app.database.gameTimes().blockingFirst()
    // Compared as sets, so order doesn't matter, but an extra or a missing shortcut fails.
    assertEquals(times.take(5).map { it.id }.toSet(), shortcuts.keys)
    val rapidBlitz = requireNotNull(shortcuts[times[2].id])
    assertEquals("Rapid Blitz (3m)", rapidBlitz.longLabel)

    // Host.launch starts whichever activity the shortcut's intent names.
    val activity = Host.launch<ChessClockMainActivity>(rapidBlitz.intent)
    assertEquals("3:00", activity.findViewById<ClockView>(R.id.activityMainClockView).playerTimeViewA.shown)
    assertEquals(listOf(rapidBlitz.id), shadowOf(app.getSystemService(ShortcutManager::class.java)).reportedShortcutsUsed)
  }
}
