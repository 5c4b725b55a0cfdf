/*
 * Checks push handling and the screens that read it: MyFirebaseMessagingService receives
 * RemoteMessages built by push, shows a notification and saves the message, and home, the inbox
 * and their dialogs read saved rows back. store writes rows straight into the notifications table
 * so screens start with known titles and timestamps. The last test reads FirebaseMessaging's
 * queued topic operations by reflection to see which topics are subscribed or dropped as member
 * type and points change.
 */
package com.melvitec.cinemark

import android.app.NotificationManager
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.melvitec.cinemark.activities.Notificaciones
import com.melvitec.cinemark.activities.WebActivity
import com.melvitec.cinemark.model.MyFirebaseMessagingService
import com.melvitec.cinemark.singleton.SuscripcionFirebase
import com.melvitec.cinemark.sqlite.NotificationDatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Pushes, the notification shown on home, the inbox, the permission prompt and the FCM topics. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest : StandInTest() {

    @Test
    fun aPushIsShownAndStoredAndADataOnlyPushIsStoredToo() {
        // Robolectric creates the service and runs its onCreate before the message is delivered.
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        // gcm.n.e makes RemoteMessage treat the bundle as a notification carrying the gcm.n title
        // and body; url is an ordinary data key.
        service.onMessageReceived(push("gcm.n.e" to "1", "gcm.n.title" to "Estreno", "gcm.n.body" to "Hoy 2x1", "url" to "https://promo.example/2x1"))
        val shown = shadowOf(StandIn.app().getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Estreno", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        // The content intent carries the notification extra that makes home show the newest
        // notification, as the next test shows.
        assertEquals("notification", shadowOf(shown.contentIntent).savedIntent.getStringExtra("notification"))
        // HomeTest.newestNotification gives the newest row's title, body and url.
        assertEquals(listOf("Estreno", "Hoy 2x1", "https://promo.example/2x1"), HomeTest.newestNotification())

        // With no notification keys nothing adds a title or body, yet the message is still stored
        // with nulls and its url.
        service.onMessageReceived(push("url" to "https://promo.example/datos"))
        assertEquals(listOf(null, null, "https://promo.example/datos"), HomeTest.newestNotification())
    }

    @Test
    fun openedFromAPushHomeShowsTheNewestNotificationAndItsDetailOpensTheUrl() {
        // The later timestamp makes the second row the newest.
        store("Vieja", "Ayer", null, "2024-01-01 10:00:00")
        store("Nueva", "Hoy 2x1", "https://promo.example/2x1", "2024-01-02 10:00:00")
        // The same notification extra that a push's content intent carries.
        val main = Robolectric.buildActivity(MainActivity::class.java,
            Intent(StandIn.app(), MainActivity::class.java).putExtra("notification", "notification")).setup().get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(listOf("Nueva", "Hoy 2x1"), StandIn.texts(dialog.window!!.decorView).take(2))
        // The detail button opens the stored url in WebActivity.
        dialog.findViewById<View>(R.id.btndetalle).performClick()
        assertEquals("https://promo.example/2x1", shadowOf(main).nextStartedActivity.getStringExtra(WebActivity.EXTRA_URL))
    }

    @Test
    fun theInboxListsNewestFirstAndATapShowsThatNotification() {
        store("Vieja", "Ayer", null, "2024-01-01 10:00:00")
        store("Nueva", "Hoy", null, "2024-01-02 10:00:00")
        val main = home()
        main.view_actionbar!!.findViewById<View>(R.id.button_notification).performClick()
        val inbox = StandIn.follow(main, Notificaciones::class.java)
        val list = inbox.findViewById<RecyclerView>(R.id.notificationRecyclerView)
        // Newest first, and each row shows its title and then its body.
        assertEquals(listOf("Nueva", "Hoy", "Vieja", "Ayer"), StandIn.texts(list))
        // Position 1 is the older row; the holder is null unless it has been laid out, hence the
        // !!.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.lnNotification).performClick()
        assertEquals(listOf("Vieja", "Ayer"), StandIn.texts(ShadowAlertDialog.getLatestDialog().window!!.decorView).take(2))
    }

    @Test
    fun whileNotificationsAreOffHomeAsksToTurnThemOn() {
        // Turned off before home starts, so the prompt appears at start.
        shadowOf(StandIn.app().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val main = home()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(StandIn.texts(dialog.window!!.decorView).contains("Permisos de Notificaciones"))
        dialog.findViewById<View>(R.id.btnOkSi).performClick()
        // Yes opens the app's details page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun fcmTopicsFollowTheMemberTypeAndThePoints() {
        HomeTest.logIn()
        // The queue lives in the FirebaseMessaging instance, so only operations added after this
        // count are compared.
        val earlier = topics().size
        home()
        // Together with home's own subscription, these two calls with different points queue seven
        // operations.
        SuscripcionFirebase.suscribirUsuario(30000)
        SuscripcionFirebase.suscribirUsuario(100)
        StandIn.idleUntil { topics().size == earlier + 7 }
        // Queue order; S! entries are subscriptions and U! entries unsubscriptions.
        assertEquals(listOf("U!Basico", "U!CINE_FAN_BLACK", "U!CINE_FAN_PLUS", "U!CINExFAN", "S!CINExFAN", "S!CUMPLEANOS_CINEFAN",
            "U!CUMPLEANOS_CINEFAN"), topics().drop(earlier))
    }

    companion object {
        /**
         * Each pair becomes a string extra of the bundle RemoteMessage wraps.
         */
        fun push(vararg values: Pair<String, String>) =
            RemoteMessage(Bundle().apply { values.forEach { putString(it.first, it.second) } })

        fun store(title: String, body: String, url: String?, timestamp: String) {
            // use closes the helper once the row is inserted.
            NotificationDatabaseHelper(StandIn.app()).use {
                it.writableDatabase.insert("notifications", null, ContentValues().apply {
                    put("title", title); put("body", body); put("url", url); put("timestamp", timestamp)
                })
            }
        }

        /** The topic operations FirebaseMessaging keeps queued while it has no network (S! subscribe, U! unsubscribe). */
        fun topics(): List<String> {
            // Reads a private field by name through reflection, so a rename inside the Firebase
            // library breaks it; !! throws if the field holds null.
            fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)!!
            // Returns an empty list until the subscriber task has completed.
            val subscriber = (FirebaseMessaging.getInstance().field("topicsSubscriberTask") as Task<*>).takeIf { it.isComplete } ?: return emptyList()
            return (subscriber.result!!.field("store").field("topicOperationsQueue").field("internalQueue") as Collection<*>).map { it.toString() }
        }
    }
}
