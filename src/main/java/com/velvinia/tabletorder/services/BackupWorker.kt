/*
 * WorkManager job that posts a high-priority notification for an incoming order message, using the
 * title, message text and raw message JSON passed in as input data. On API 26 and later it first
 * creates the notification channel. It then builds a custom-layout notification whose tap opens
 * LoginActivity in a fresh task, with auto-login and the message JSON as extras. If notification
 * permission is not granted, the work fails without posting anything.
 */
package com.velvinia.tabletorder.services

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.velvinia.tabletorder.LoginActivity
import com.velvinia.tabletorder.R

class BackupWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        private const val TAG = "remotemessage_backup"
        private const val CHANNEL_ID = "Backup_Channel"
        /**
         * A fixed ID, so a new notification replaces one still showing instead of stacking up.
         */
        private const val NOTIFICATION_ID = 2
    }

    override fun doWork(): Result {
        Log.d(TAG, "Performing background work")
        // A missing JSON value becomes "{}", so LoginActivity always receives an object string.
        val messageJson = inputData.getString("messageJson") ?: "{}"

        // Create the notification channel if required
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26; below that, the sound set on the builder
        // applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()

            val soundUri =
                Uri.parse("android.resource://${applicationContext.packageName}/${R.raw.rescue}")

            // Once a channel exists, calling this again does not change its sound or importance,
            // so edits here take effect only on a fresh install or with a new CHANNEL_ID.
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH)
            channel.description = CHANNEL_ID
            channel.enableVibration(true)
            channel.setSound(soundUri, audioAttributes)

            notificationManager.createNotificationChannel(channel)
        }

        val title = inputData.getString("title") ?: "Default Title"
        val message = inputData.getString("message") ?:  "Default Message"

        // Create an intent that will be used when the notification is tapped
        val intent = Intent(applicationContext, LoginActivity::class.java)
        // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TASK drops
        // the existing back stack so the app starts over at LoginActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("autologin", true)
        intent.putExtra("messageJson", messageJson)

        // Request code 0 with FLAG_UPDATE_CURRENT means each new notification overwrites the
        // extras of the earlier PendingIntent, so a tap delivers only the latest message JSON.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Create a custom layout for the notification
        val customLayout = RemoteViews(applicationContext.packageName, R.layout.notification_layout)
        // The notification layout must contain views with the ids title and message.
        customLayout.setTextViewText(R.id.title, title)
        customLayout.setTextViewText(R.id.message, message)

        // Set up the notification
        val notificationBuilder = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(customLayout)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setSound(Uri.parse("android.resource://${applicationContext.packageName}/${R.raw.rescue}"))

        // Check for notification permission
        if (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Reports failure and the notification is dropped; nothing here retries it.
            return Result.failure()
        }

        // Show the notification
        NotificationManagerCompat.from(applicationContext).notify(NOTIFICATION_ID, notificationBuilder.build())

        return Result.success()
    }
}
