/*
 * Shows a splash screen drawn edge-to-edge, then decides where the app goes next. A launch whose
 * intent carries a "body" extra is treated as a notification: its title, body and url are saved to
 * the SQLite notifications table and kept in the companion fields. onCreate then sets the version
 * label and calls loadNetworkData, which loads member data and runs CallWSGetData. A
 * minimum-version response opens an update dialog, any other result opens MainActivity and
 * finishes this screen, and a network error shows a retry-or-exit dialog that can repeat the whole
 * load.
 */
package com.melvitec.cinemark

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.melvitec.cinemark.sqlite.NotificationDatabaseHelper
import com.melvitec.cinemark.views.FontTextView
import com.melvitec.cinemark.webservices.CallWSGetData

class SplashActivity : AppCompatActivity() {
    /**
     * Nullable because it is only looked up in onCreate, after setContentView.
     */
    protected var versionText: FontTextView? = null
    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportActionBar != null) supportActionBar!!.hide()

        // Draw edge-to-edge behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        //Dark Status bar icons and texts
        WindowInsetsControllerCompat(
            window,
            window.decorView
        ).isAppearanceLightStatusBars = true

        setContentView(R.layout.activity_splash)
        val intent = intent
        // Cleared on every launch because loadNetworkData forwards a title to MainActivity
        // whenever it is non-null. desc and urls are only overwritten when a body extra is
        // present.
        Companion.title = null
        // Only "body" marks a notification launch, so title and url may be null here and are then
        // stored as SQL NULL.
        if (intent != null && intent.hasExtra("body")) {
            Companion.title = intent.getStringExtra("title")
            desc = intent.getStringExtra("body")
            urls = intent.getStringExtra("url")
            // Guardar la notificación en la base de datos SQLite
            var notificationDatabaseHelper: NotificationDatabaseHelper?
            try {
                notificationDatabaseHelper = NotificationDatabaseHelper(applicationContext)
                val db = notificationDatabaseHelper.writableDatabase
                val values = ContentValues()
                values.put("title", Companion.title)
                values.put("body", desc)
                values.put("url", urls)
                // The row id returned by insert is not checked. Exceptions from opening the
                // database are only logged, so startup continues without the saved notification.
                db.insert("notifications", null, values)
                db.close()
            } catch (e: Exception) {
                Log.e("SplashActivity", "Error saving notification: " + e.message)
            }
        }
        versionText = findViewById(R.id.text_version)
        try {
            versionText!!.text = "v3.8.45 (492)"
        } catch (e: Exception) {
            versionText!!.setVisibility(View.GONE)
        }



        loadNetworkData()
    }

    private fun loadNetworkData() {
        // Runs before every web call, including each retry from the network dialog.
        CoreApplication.getAppContext().loadMemberData()

        CallWSGetData(object : CallWSGetData.OnGetData {
            override fun onGetData(result: String?) {
                // Exact string match, so a response with any other spacing, field order or message
                // text takes the MainActivity branch instead of the update dialog.
                if (result == "{\"Code\":-5,\"Message\":\"\",\"Data\":\"Minimum version Fail\"}") {
                    showUpdateDialog()
                } else {
                    val openMainIntent = Intent(this@SplashActivity, MainActivity::class.java)
                    // Forwards the notification title only when this launch carried one, because
                    // of the reset in onCreate.
                    if (Companion.title != null) {
                        openMainIntent.putExtra("title", Companion.title)
                        finish()
                    }
                    startActivity(openMainIntent)
                    finish()
                }
            }

            // Exceptions from building or showing the dialog are printed, leaving the splash on
            // screen with no further action.
            override fun onNetworkError() {
                try {
                    showNetworkDialog()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }).execute()
    }

    private fun showNetworkDialog() {
        // Showing a dialog on a finishing or destroyed activity would throw, for example when the
        // web call returns after the user has left.
        if (isDestroyed || isFinishing) return

        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this@SplashActivity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
        dialogBuilder.setMessage("No se puede obtener la cartelera en este momento. Por favor verificá la conexión de datos y volve a intentar.")
        dialogBuilder.setTitle("Error de conexión")
        // Not cancelable, so the user must either exit or retry.
        dialogBuilder.setCancelable(false)
        dialogBuilder.setNegativeButton("Salir") { dialogInterface, _ ->
            finish()
        }
        dialogBuilder.setPositiveButton("Reintentar") { dialogInterface, _ ->
            if (!isFinishing && !isDestroyed) dialogInterface.dismiss()
            // Restarts the full load, so a repeated failure opens this dialog again.
            loadNetworkData()
        }
        dialogBuilder.show()
    }

    fun showUpdateDialog() {
        try {
            val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this@SplashActivity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
            dialogBuilder.setCancelable(true)
            // Back or an outside tap cancels the dialog and closes the splash, so the app does not
            // stay on this screen without moving on.
            dialogBuilder.setOnCancelListener { finish() }

            dialogBuilder.setTitle("ACTUALIZACION DISPONIBLE")
            dialogBuilder.setMessage("Para vivir la mejor experienca en nuestra app, actualizala a la última versión disponible")
            dialogBuilder.setPositiveButton("Actualizar"
            ) { dialogInterface, i ->
                val packageName = this@SplashActivity.packageName

                // Open in Play Store
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                // Required because the activity is started from baseContext, which is not an
                // activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The market: scheme needs a store app; without one, ActivityNotFoundException
                // falls back to the web page for the same package.
                try {
                    baseContext.startActivity(intent)
                } catch (anfe: ActivityNotFoundException) {
                    // Open In Web Browser
                    val intent = Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=$packageName"
                        )
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    baseContext.startActivity(intent)
                }

                // Closes the splash after either store target is launched, so returning to the app
                // does not show this dialog again.
                finish()
            }

            val alertDialog = dialogBuilder.create()
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Process-wide state: these values outlive this activity and remain until overwritten or the
     * process ends.
     */
    companion object {
        var title: String? = null
        var desc: String? = null
        var urls: String? = null
    }
}
