/*
 * Launching the main activity enqueues unique work named play-again, tagged with PlayAgainWorker's
 * class name. The test then builds WorkerParameters by hand around that work's id and tags, with
 * every executor running on the calling thread, and calls doWork directly. It checks the single
 * notification posted: the app's notification icon, and a content intent that resolves to
 * ChessClockMainActivity.
 */
package com.vanniktech.chessclock.feature.main

import android.app.NotificationManager
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.vanniktech.chessclock.Host
import com.vanniktech.chessclock.R
import com.vanniktech.feature.playagain.PlayAgainWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class PlayAgainNotificationTest {
  @Test fun aGameEnqueuesTheInvitationWhoseWorkerPostsANotificationOpeningTheClock() {
    val app = Host.launch<ChessClockMainActivity>().application
    val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("play-again").get().single()
    assertEquals(WorkInfo.State.ENQUEUED, work.state)
    assertTrue(PlayAgainWorker::class.java.name in work.tags)

    // The delay runs on the wall clock, which Robolectric doesn't move: the worker runs here as WorkManager would run it.
    val now = Executor(Runnable::run)
    // Both counts are zero, and the progress and foreground updaters throw, so a worker that calls
    // either one fails the test.
    val parameters = WorkerParameters(work.id, Data.EMPTY, work.tags, WorkerParameters.RuntimeExtras(), 0, 0, now, WorkManagerTaskExecutor(now), WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") })
    // doWork runs synchronously here and must report success.
    assertEquals(ListenableWorker.Result.success(), PlayAgainWorker(app, parameters).doWork())

    // single() fails unless exactly one notification was posted.
    val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
    assertEquals(R.drawable.notification_icon, notification.smallIcon.resId)
    assertEquals(ChessClockMainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.resolveActivity(app.packageManager).className)
  }
}
