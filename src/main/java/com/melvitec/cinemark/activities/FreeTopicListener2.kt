/*
 * Reports the finished subscription task only to the log: debug level when it succeeded, and error
 * level with the task's exception attached when it failed.
 */
package com.melvitec.cinemark.activities

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * OnCompleteListener para suscripción a topic FCM "free".
 */
class FreeTopicListener2 : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            Log.d("FirebaseMessaging--", "Subscribed to topic 'free'")
        } else {
            Log.e("FirebaseMessaging**", "Failed to subscribe to topic 'free'", task.exception)
        }
    }
}
