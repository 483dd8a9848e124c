/*
 * Receives push messages, passes the order type of new-order and employee-call messages to a
 * static listener, and schedules BackupWorker to post a notification carrying the whole data
 * payload. It also manages one topic subscription at a time. The current topic is stored in the
 * "Firebase_Theme" shared preferences so that a switch can first unsubscribe from the old topic.
 * The listener lives in the companion object, so it is shared by every service instance and is set
 * from outside through setMessageReceivedListener.
 */
package com.velvinia.tabletorder.services

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.velvinia.tabletorder.interfaces.OnFirebaseMessageReceivedListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {
    val TAG = "FCM"

    override fun onCreate() {
        super.onCreate()

    }

    /**
     * Hands notification display over to WorkManager; each call enqueues a separate one-time job
     * tagged BACKUP_WORKER_TAG.
     */
    private fun enqueueBackupWorker(context: Context, title: String, message: String, messageJson: String) {
        val inputData = Data.Builder()
            .putString("title", title)
            .putString("message", message)
            .putString("messageJson", messageJson)
            .build()

        // Create a one-time work request using the WorkManager API
        val workRequest = OneTimeWorkRequest.Builder(BackupWorker::class.java)
            .addTag("BACKUP_WORKER_TAG")  // Add a tag to identify this work request
            .setInputData(inputData)
            .build()

        // Enqueue the work request with WorkManager
        WorkManager.getInstance(context).enqueue(workRequest)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Log the entire remoteMessage
        Log.d(TAG, remoteMessage.toString())


        // Extracting data from the remoteMessage data payload
        val id = remoteMessage.data["id"] ?: "No ID"
        // Missing keys become placeholder strings, so the logging and the check below never see
        // null.
        val tabletId = remoteMessage.data["TabletId"] ?: "No TabletId"
        val tabletName = remoteMessage.data["TabletName"] ?: "No TabletName"
        // The "No OrderType" placeholder matches neither type below, so such messages are only
        // logged.
        val orderType = remoteMessage.data["OrderType"] ?: "No OrderType"
        val orderItems = remoteMessage.data["OrderItems"] ?: "No OrderItems"
        val totalPrice = remoteMessage.data["TotalPrice"] ?: "No TotalPrice"

        // Logging the extracted information
        Log.d(TAG, "ID: $id, TabletId: $tabletId, TabletName: $tabletName, OrderType: $orderType, OrderItems: $orderItems, TotalPrice: $totalPrice")


        // Only these two order types reach the listener and post the backup notification. If no
        // listener is registered, only the notification is posted.
        if (orderType == "new_order" || orderType == "call_employee"){
            // This runs on the messaging service's thread, not the UI thread, so a listener that
            // touches views must switch threads itself.
            messageListener?.onMessageReceived(orderType)
            // The whole data map is serialized to JSON; the tablet name becomes the notification
            // title and the order type its message text.
            enqueueBackupWorker(this, tabletName, orderType, JSONObject(remoteMessage.data).toString())
        }

    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    /**
     * With subscribe true, switches to newTopic: it unsubscribes from the stored topic when that
     * differs, then subscribes to newTopic even if it is already the current one. With subscribe
     * false, it only unsubscribes from newTopic and leaves the stored topic unchanged. The
     * unsubscribe and subscribe tasks run independently, and their completion order is not fixed.
     */
    fun subscribeToNewTopic(context: Context, newTopic: String , subscribe :Boolean) {
        // Without a FirebaseApp getInstance() throws; the screen still opens, only without push messages.
        val messaging = try {
            FirebaseMessaging.getInstance()
        } catch (e: Exception) {
            Log.w("FCM", "Failed to subscribe to $newTopic", e)
            return
        }
        // Read before any task starts, so this is the topic from before the switch.
        val currentSubscription = getCurrentSubscription(context)
        if (subscribe) {
            if (newTopic != currentSubscription) {
                if (currentSubscription != null) {
                    // Unsubscribe from the current theme
                    messaging.unsubscribeFromTopic(currentSubscription)
                        .addOnCompleteListener { task ->
                            onCurrentTopicUnsubscribed(currentSubscription, task)
                        }
                }
            }
            // Subscribe to the new Topic
            messaging.subscribeToTopic(newTopic)
                .addOnCompleteListener { task ->
                    onTopicSubscribed(this, context, newTopic, task)
                }
        } else {
            // Unsubscribe from the given topic
            messaging.unsubscribeFromTopic(newTopic)
                .addOnCompleteListener { task ->
                    onTopicUnsubscribed(newTopic, task)
                }
        }

    }

    private fun onTopicSubscribed(myFirebaseMessagingService: MyFirebaseMessagingService, context: Context, newTopic: String, task: Task<Void>) {
        if (task.isSuccessful) {
            // The stored topic changes only after a successful subscribe; if the subscribe fails,
            // the old name stays stored.
            myFirebaseMessagingService.saveCurrentSubscription(context, newTopic)
            Log.d("FCM", "Subscribed to $newTopic successfully")
        } else {
            Log.w("FCM", "Failed to subscribe to $newTopic", task.exception)
        }
    }

    private fun onTopicUnsubscribed(newTopic: String, task: Task<Void>) {
        // 구독 해제 완료 시 처리 로직
        if (task.isSuccessful) {
            Log.d("FCM", "unSubscribed to $newTopic successfully")
        } else {
            Log.w("FCM", "Failed to subscribe to $newTopic", task.exception)
        }
    }

    private fun onCurrentTopicUnsubscribed(currentSubscription: String, task: Task<Void>) {
        // 구독 해제 완료 시 처리 로직
        if (task.isSuccessful) {
            Log.d("FCM", "Unsubscribed from $currentSubscription successfully")
        } else {
            Log.w("FCM", "Failed to unsubscribe from $currentSubscription", task.exception)
        }
    }

    /**
     * Returns null until a subscription has succeeded at least once.
     */
    fun getCurrentSubscription(context: Context): String? {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("Firebase_Theme", Context.MODE_PRIVATE)
        return sharedPreferences.getString("CurrentSubscription", null)
    }

    fun saveCurrentSubscription(context: Context, topic: String) {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("Firebase_Theme", Context.MODE_PRIVATE)
        with(sharedPreferences.edit()) {
            putString("CurrentSubscription", topic)
            // apply writes to disk in the background, but the new value is visible at once to
            // getCurrentSubscription.
            apply()
        }
    }


    companion object {
        /**
         * Holds a single listener; a later call to setMessageReceivedListener replaces it, and it
         * stays set until that happens.
         */
        private var messageListener: OnFirebaseMessageReceivedListener? = null

        fun setMessageReceivedListener(listener: OnFirebaseMessageReceivedListener) {
            messageListener = listener
        }

    }
}
