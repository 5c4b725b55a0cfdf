package com.melvitec.cinemark.model

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.MainActivity
import com.melvitec.cinemark.R
import com.melvitec.cinemark.sqlite.NotificationDatabaseHelper

/**
 * Receives FCM messages: stores each one in the local "notifications" table, shows a system
 * notification, and queues a WorkManager job when the message carries data.
 */
class MyFirebaseMessagingService : FirebaseMessagingService(){

    companion object {
        private const val TAG = "MyFirebaseMsgService"
        var cambiar: Boolean = false
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // Inserta la notificación en la base de datos SQLite
        val dbHelper = NotificationDatabaseHelper(context = CoreApplication.getAppContext())
        // Opened for each message and closed after the single insert below.
        val db = dbHelper.writableDatabase
        val values = ContentValues()
        // A data-only message has no notification payload: its title and body are stored as null.
        values.put("title", remoteMessage.notification?.title)
        values.put("body", remoteMessage.notification?.body)
        // Stores null when the data payload has no "url" key.
        values.put("url", remoteMessage.data["url"]) // Puedes obtener la URL del campo de datos extra

        if (remoteMessage.data != null) {
            enviarNotificacion(remoteMessage)
        }

        // The row is written after the notification is shown, so a failure while showing it means
        // no row is stored.
        db.insert("notifications", null, values)
        db.close()

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: ${remoteMessage.data}")
            // Only runs for messages with a non-empty data map.
            scheduleJob()
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: ${it.body}")
        }
    }

    private fun enviarDifusion() {
        // Envia una difusión para notificar que la notificación ha sido recibida
        val intent = Intent("TU_ACCION_DE_NOTIFICACION")
        // Puedes agregar datos adicionales al intent si es necesario
        sendBroadcast(intent)
    }

    /**
     * Called if the FCM registration token is updated. Note that this is called when the FCM
     * registration token is initially generated.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")

        // The token is only logged; nothing is sent anywhere.
        sendRegistrationToServer(token)
    }

    /**
     * Schedule async work using WorkManager.
     */
    private fun scheduleJob() {
        // One-off request with no constraints. MyWorker only logs and returns success.
        val myWorkRequest = OneTimeWorkRequest.Builder(MyWorker::class.java).build()
        WorkManager.getInstance(this).beginWith(myWorkRequest).enqueue()
        Log.d(TAG, "Short lived task is done.")
    }

    private fun handleNow() {
        Log.d(TAG, "Short lived task is done.")
    }

    /**
     * Only logs the new token.
     *
     * @param token The new token.
     */
    private fun sendRegistrationToServer(token: String?) {
        Log.d(TAG, "Short lived task is done." +token)
    }

    /**
     * Nested (not inner) with the (Context, WorkerParameters) constructor, so the default
     * WorkerFactory can build it by reflection.
     */
    class MyWorker(appContext: Context, workerParams: WorkerParameters) :
        Worker(appContext, workerParams) {
        override fun doWork(): Result {
            Log.d(TAG, "Short lived task is done.")
            return Result.success()
        }
    }

    private fun enviarNotificacion(remoteMessage: RemoteMessage) {
        val title = remoteMessage.notification?.title
        val message = remoteMessage.notification?.body

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Called on every message. Creating a channel whose id already exists does not add a
        // second channel.
        val channel = NotificationChannel("notification", "Mi notificacion", NotificationManager.IMPORTANCE_MAX)

        notificationManager.createNotificationChannel(channel)

        val intent = Intent(this, MainActivity::class.java)

        intent.putExtra("notification", "notification")

        // Request code 0 and the same intent each time, so every message reuses one PendingIntent.
        // FLAG_IMMUTABLE is mandatory from API 31.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(this, "notification")
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.logo_notifi_push)
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(pendingIntent)

        val notificationManagerCompat = NotificationManagerCompat.from(this)

        // Fixed id 1, so each new message replaces the previous notification instead of stacking.
        notificationManager.notify(1, builder.build())

        // From API 33, posting needs POST_NOTIFICATIONS. Without it the compat notify below is
        // skipped.
        if (ActivityCompat.checkSelfPermission(this@MyFirebaseMessagingService, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        notificationManagerCompat.notify(1, builder.build())
    }

}
