/*
 * Shows a password-reminder form built from the first field of the
 * "DynamicFormScheme_ReminderPassword" schema in the app settings. The send button validates that
 * single field, serializes the schema's fields and name with Gson and posts them through
 * CallWSReminderPassword behind a progress dialog. A success message closes the screen once
 * dismissed. If the schema is missing, settings are reloaded and a dialog closes the screen.
 */
package com.melvitec.cinemark.activities

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.model.FormData
import com.melvitec.cinemark.views.FieldLayout
import com.melvitec.cinemark.webservices.CallWSReminderPassword

class RestoreActivity : BaseActivity() {

    var rootLayout: LinearLayout? = null
    var fieldLayout: FieldLayout? = null

    var formData: FormData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restore)
        showSubActionBar()

        // On this failure the return comes before any view setup, so the send button never gets a
        // listener.
        try {
            val item = CoreApplication.appContext.appSettings.findItem("DynamicFormScheme_ReminderPassword")
            formData = item?.asFormData
        } catch (e: NullPointerException) {
            CoreApplication.appContext.loadAppSettings()
            showDialog("No se pudo obtener el formulario, verifique la conexión y vuelva a ingresar",
                "Recuperar contraseña", DialogInterface.OnClickListener { _, _ -> finish() })
            return
        }

        rootLayout = findViewById(R.id.root_layout)

        // Index 0 puts the single field above the children already in the layout.
        fieldLayout = LayoutInflater.from(this).inflate(R.layout.layout_field, null,
            false) as FieldLayout

        rootLayout!!.addView(fieldLayout, 0)

        // A null formData throws here and is caught, but setup continues afterwards, so the button
        // is still wired under the closing dialog.
        try {
            var field = formData!!.fields?.get(0)
            if (field != null) {
                fieldLayout!!.setField(field)
            }
        } catch (e: NullPointerException) {
            CoreApplication.appContext.loadAppSettings()
            showDialog("No se pudo obtener el formulario, verifique la conexión y vuelva a ingresar",
                "Recuperar contraseña", DialogInterface.OnClickListener { _, _ -> finish() })
        }



        val sendButton = findViewById<AppCompatButton>(R.id.button_send)
        sendButton.setOnClickListener { view -> send() }


        // With this set, the content is laid out inside the system bars instead of behind them.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val view = sendButton.rootView
        ViewCompat.getRootWindowInsets(view)
            ?.getInsets(WindowInsetsCompat.Type.statusBars())
            ?.let {
                val topInset = it.top
            }

    }

    protected fun send() {
        // Only this one field is checked.
        if (fieldLayout!!.validate()) {
            var data = FormData()
            // The whole field list is sent, even though only its first entry is on screen.
            data.fields = formData!!.fields
            data.name = formData!!.name

            // After serializing, the replace below turns "returnValue":"42" into "returnValue": 42
            // and "3.5" into 3.5.
            val body: String = Gson().toJson(data)
            // Sends numeric returnValue fields as numbers instead of quoted strings
            val body2 = body.replace("\\\"returnValue\\\":\\\"(-?[0-9]\\d{0,3}(\\.\\d+)?)\\\"".toRegex(), "\"returnValue\": $1")

            showProgress("Enviando...")
            CallWSReminderPassword(object : CallWSReminderPassword.OnReminderPassword {
                override fun onReminderSuccess(data: String) {
                    hideProgress()
                    restoreSuccess(data)
                }

                override fun onReminderError(error: String) {
                    hideProgress()
                    showDialog(error, "Error")
                }

            }).execute(body2)

        } else {
            showDialog("Verifique el dato ingresado", "Error")
        }
    }

    /**
     * The screen closes when the dialog is dismissed, and no activity result is set.
     */
    protected fun restoreSuccess(message: String) {
        showDialog(message,"Recuperar contraseña", DialogInterface.OnClickListener { _, _  ->
            finish()
        })
    }


}
