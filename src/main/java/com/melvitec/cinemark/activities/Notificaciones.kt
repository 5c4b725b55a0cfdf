/*
 * Shows the notifications saved in a local SQLite table, newest first by timestamp, and opens a
 * detail dialog when one is tapped. onCreate reads every row into notificationList once and hands
 * that list to the adapter. The click listener passes the tapped position to AlertNotification,
 * which indexes the same list. The dialog offers a button that opens the notification's url in
 * WebActivity, and hides that button when the url is null.
 */
package com.melvitec.cinemark.activities

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvitec.cinemark.R
import com.melvitec.cinemark.adapters.NotificationAdapter
import com.melvitec.cinemark.sqlite.Notification
import com.melvitec.cinemark.sqlite.NotificationDatabaseHelper

class Notificaciones : AppCompatActivity() {

    /**
     * Filled once in onCreate, in the query's order, so adapter positions and indexes into this
     * list refer to the same notification.
     */
    var notificationList : MutableList<Notification> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notificaciones)

        // The database is opened only for this read and closed as soon as the rows have been
        // copied into the list.
        val dbHelper = NotificationDatabaseHelper(applicationContext)
        val db = dbHelper.readableDatabase
        // Consulta todos los registros de la base de datos
        val cursor: Cursor = db.query(
            "notifications",
            arrayOf(
                "id",
                "title",
                "body",
                "url",
                "timestamp"
            ),
            null,
            null,
            null,
            null,
            "timestamp DESC"
        )

        // getColumnIndexOrThrow throws if a column is missing from the result. getString returns
        // null for a null value, which is how a missing url reaches the null check in
        // AlertNotification.
        while (cursor.moveToNext()) {
            val id = cursor.getLong(cursor.getColumnIndexOrThrow("id"))
            val title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
            val body = cursor.getString(cursor.getColumnIndexOrThrow("body"))
            val url = cursor.getString(cursor.getColumnIndexOrThrow("url"))
            val timestamp = cursor.getString(cursor.getColumnIndexOrThrow("timestamp"))
            // Crear un objeto Notification con los datos y agregarlo a la lista
            val notification = Notification(id, title, body, url, timestamp)
            notificationList.add(notification)
        }
        cursor.close()
        db.close()

        val recyclerView = findViewById<RecyclerView>(R.id.notificationRecyclerView);

        // Crear y configurar el adaptador
        val adapter = NotificationAdapter(notificationList)

        // Every tap builds a fresh dialog from the tapped position and shows it at once.
        adapter.setOnItemClickListener(object : NotificationAdapter.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                AlertNotification(position).show()
            }
        })

        recyclerView.adapter = adapter

        // Configurar el RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(applicationContext)
    }

    /**
     * Builds, but does not show, the dialog for the notification at position; position must be a
     * valid index into notificationList or the lookup throws.
     */
    fun AlertNotification(position: Int): AlertDialog {

        val builder = AlertDialog.Builder(this)
        val notification = notificationList[position]

        // Inflar la vista personalizada desde el layout XML
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.activity_alert_notification, null)

        // Obtener referencias a los elementos en el layout
        val titleTextView = dialogView.findViewById<TextView>(R.id.titleN)
        val bodyTextView = dialogView.findViewById<TextView>(R.id.body)
        val okButton = dialogView.findViewById<Button>(R.id.btnOk)
        val detalleButton = dialogView.findViewById<Button>(R.id.btndetalle)

        // Establecer el diseño personalizado para el cuadro de diálogo
        builder.setView(dialogView)

        // Crear el cuadro de diálogo
        val alertDialog = builder.create()

        // A second query over the same table runs each time a dialog is built; its rows are never
        // read, only whether at least one exists.
        val dbHelper = NotificationDatabaseHelper(applicationContext)
        val db = dbHelper.readableDatabase

        val cursor: Cursor = db.query(
            "notifications",
            arrayOf(
                "id",
                "title",
                "body",
                "url",
                "timestamp"
            ),
            null,
            null,
            null,
            null,
            "timestamp DESC"
        )

        // Text and buttons are filled in only when the table has at least one row. With an empty
        // table, the dialog is returned with the layout's own contents and no click handlers.
        if (cursor.moveToNext()) {
            // A non-null url gives the two-button form. Without one, the detail button is hidden
            // and only the OK button remains.
            if(notification.url != null){
                // Asignar el título y el mensaje
                titleTextView.text = notification.title
                bodyTextView.text = notification.body

                // Configurar el botón de aceptar
                okButton.setOnClickListener {
                    // Cierra el diálogo
                    alertDialog.dismiss()
                }

                detalleButton.setOnClickListener {
                    val url = notification.url

                    // The url is passed to WebActivity as the EXTRA_URL extra, and the dialog is
                    // dismissed after the activity has been started.
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("EXTRA_URL", url)
                    startActivity(intent)
                    // Cerrar el diálogo al hacer clic en el botón
                    alertDialog.dismiss()
                }
            } else {
                // Asignar el título y el mensaje
                titleTextView.text = notification.title
                bodyTextView.text = notification.body

                // Configurar el botón de aceptar
                okButton.setOnClickListener {
                    // Cierra el diálogo
                    alertDialog.dismiss()
                }

                // GONE also frees the button's space in the layout, so only the OK button takes up
                // room.
                detalleButton.visibility = View.GONE
            }
        }
        // Closing here is possible because none of the dialog's listeners reads from the cursor or
        // the database.
        cursor.close()
        db.close()

        return alertDialog
    }
}
