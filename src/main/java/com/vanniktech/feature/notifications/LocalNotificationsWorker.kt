/*
 * A WorkManager job that posts a batch of local notifications described by a NotificationSummary.
 * The summary comes from a file named in the input data, or otherwise from a JSON string in the
 * input data. A decoded summary is logged and saved to the notification store. Its channels are
 * created on API 26 and up, then each notification is posted before the optional primary one. The
 * job returns success even when nothing could be decoded.
 */
package com.vanniktech.feature.notifications

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.work.Worker
import androidx.work.WorkerParameters
import core.get
import notificationbuilder.build

public class LocalNotificationsWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
  override fun doWork(): Result {
    val fileName = inputData.getString("local_notification_file_name")
    val summaryFromFile = if (fileName != null) {
      val directory = applicationContext.filesDir.resolve("local-notifications")
      val file = directory.resolve(fileName)
      val summary = runCatching {
        NotificationJson.json.decodeFromString(NotificationSummary.serializer(), file.readText())
      }
      // The file is deleted whether or not decoding succeeded, so a malformed file is dropped
      // rather than retried.
      file.delete()
      summary.getOrNull()
    } else {
      null
    }
    // Fall back to a summary passed directly in the input data.
    val summary = summaryFromFile
      ?: inputData.getString("local_notifications_summary")?.let {
        runCatching { NotificationJson.json.decodeFromString(NotificationSummary.serializer(), it) }.getOrNull()
      }
    if (summary != null) {
      val context = applicationContext
      context.get().logger().log("LocalNotification", "Showing $summary")
      NotificationJson.store(context).save(summary)
      val notificationService = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      val summaryNotification = summary.primary
      val notifications = summary.notifications
      if (Build.VERSION.SDK_INT >= 26) {
        val channelsToCreate = (
          listOfNotNull(summaryNotification?.channel) +
            notifications.map { it.channel }
          ).distinctBy { it.id }

        for (channel in channelsToCreate) {
          notificationService.createNotificationChannelIfNeeded(channel.id, channel.name, channel.vibrate)
        }
      }

      // 2131231146 is the notification's small icon drawable resource.
      for (notification in notifications) {
        notificationService.notify(
          notification.id,
          notification.build(
            context,
            2131231146,
            asGroupSummary = summaryNotification == null && notifications.size == 1,
          ),
        )
      }

      if (summaryNotification != null) {
        notificationService.notify(
          summaryNotification.id,
          summaryNotification.build(
            context,
            2131231146,
            asGroupSummary = true,
          ),
        )
      }
    }
    return Result.success()
  }
}
