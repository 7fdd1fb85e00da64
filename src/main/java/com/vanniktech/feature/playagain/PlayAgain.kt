/*
 * Schedules one reminder notification a fixed number of days ahead. enqueuePlayAgainWorker
 * registers unique work under one name, so each call cancels the waiting request and starts the
 * delay again. When the work runs, PlayAgainWorker creates the channel, takes the icon from a
 * PlayAgainDelegate that the application context provides as a named service, and posts a
 * notification that opens the app's launcher screen.
 */
package com.vanniktech.feature.playagain

import android.app.PendingIntent
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.vanniktech.feature.R
import java.util.concurrent.TimeUnit
import timber.log.Timber

interface PlayAgainDelegate {
  @DrawableRes fun playAgainNotificationIcon(): Int
}

private const val WORK_NAME = "play-again"
private const val CHANNEL_ID = "play-again"
/**
 * A fixed id, so a newer notification replaces one that is still shown.
 */
private const val NOTIFICATION_ID = 1
private const val DELAY_DAYS = 3L

/** Invites to play again in [DELAY_DAYS] days; enqueuing again replaces the pending invitation. */
fun Context.enqueuePlayAgainWorker(reason: String) {
  Timber.d("Enqueue play again worker: %s", reason)
  val request = OneTimeWorkRequest.Builder(PlayAgainWorker::class.java).setInitialDelay(DELAY_DAYS, TimeUnit.DAYS).build()
  WorkManager.getInstance(this).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
}

class PlayAgainWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
  override fun doWork(): Result {
    val context = applicationContext
    val delegate = context.getSystemService("system-service-play-again-delegate") as PlayAgainDelegate
    val manager = NotificationManagerCompat.from(context)
    // Runs on every invocation; creating the channel again with the same id keeps the existing
    // one.
    manager.createNotificationChannel(NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(context.getString(R.string.play_again_channel)).build())

    // An app without a launcher screen gets no notification, and the work ends as failed.
    val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return Result.failure()
    // FLAG_IMMUTABLE keeps the intent fixed, and FLAG_UPDATE_CURRENT refreshes an earlier
    // PendingIntent with the same request code 0.
    val contentIntent = PendingIntent.getActivity(context, 0, launcher, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    manager.notify(NOTIFICATION_ID, NotificationCompat.Builder(context, CHANNEL_ID)
      .setSmallIcon(delegate.playAgainNotificationIcon())
      .setContentTitle(context.getString(R.string.play_again_title))
      .setContentText(context.getString(R.string.play_again_message))
      .setContentIntent(contentIntent)
      .setAutoCancel(true)
      .build())
    return Result.success()
  }
}
