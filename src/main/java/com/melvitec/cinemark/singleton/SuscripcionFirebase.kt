/*
 * Subscribes the device to the Firebase Cloud Messaging topic CUMPLEANOS_CINEFAN when the points
 * total is 26540 or more and unsubscribes it below that, logging only the outcome of a subscribe.
 */
package com.melvitec.cinemark.singleton

import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging

object SuscripcionFirebase {
    fun suscribirUsuario(puntos: Int){
        if(puntos<26540){
            FirebaseMessaging.getInstance().unsubscribeFromTopic("CUMPLEANOS_CINEFAN")
        }else{
            FirebaseMessaging.getInstance().subscribeToTopic("CUMPLEANOS_CINEFAN")
                    .addOnCompleteListener { task ->
                        var msg = "Subscribed"
                        if (!task.isSuccessful) {
                            msg = "Subscribe failed"
                        }
                        Log.d("SUSCRIPTION STATUS", msg)
                    }
        }
    }
}
