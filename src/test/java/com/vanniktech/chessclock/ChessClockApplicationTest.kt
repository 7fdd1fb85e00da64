/*
 * Checks two effects of starting the app. The first test logs at several levels through Timber,
 * then reads the only file under filesDir/logs and the crash reporter's reports. The second
 * launches the main activity five times and accepts the dialog that the fifth launch shows.
 */
package com.vanniktech.chessclock

import android.content.DialogInterface.BUTTON_POSITIVE
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import com.vanniktech.chessclock.feature.main.ChessClockMainActivity
import com.vanniktech.stub.billing.StoreException
import com.vanniktech.stub.crashreporting.CrashReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import timber.log.Timber
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChessClockApplicationTest {
  @Test fun startLogsToFilesAndHandsWarningsButNotStoreRefusalsToTheCrashReporter() {
    val application = Host.application
    assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())

    Timber.d("debug line")
    Timber.i("info line")
    Timber.w(IllegalStateException("boom"), "warned")
    Timber.w(StoreException("refused"), "store")

    // single() fails unless the logs directory holds exactly one file; the file keeps info lines
    // and drops debug lines.
    val log = File(application.filesDir, "logs").listFiles()!!.single().readText()
    assertTrue("I/: info line" in log)
    assertFalse("debug line" in log)
    // A warning with an exception reaches the reports with its message and the exception's text,
    // while a StoreException warning and info lines never do.
    val reports = CrashReporter.reports.joinToString()
    assertTrue("warned" in reports && "boom" in reports)
    assertFalse("info line" in reports || "refused" in reports)
  }

  @Test fun everyFifthClockOffersRemovingAdsWhichTheStoreRefuses() {
    // None of the first four launches may show a dialog.
    repeat(4) {
      Host.launch<ChessClockMainActivity>()
      assertNull(ShadowDialog.getLatestDialog())
    }
    Host.launch<ChessClockMainActivity>()
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
    // Idling lets the purchase attempt finish; the refusal then shows as the
    // billing_purchase_failed toast.
    Host.idle()
    assertEquals(Host.application.getString(com.vanniktech.feature.R.string.billing_purchase_failed), ShadowToast.getTextOfLatestToast())
  }
}
