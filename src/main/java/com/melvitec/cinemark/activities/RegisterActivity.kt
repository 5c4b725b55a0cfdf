/*
 * Builds a member-registration form at runtime from the "DynamicFormScheme_CreateMember" schema in
 * the app settings, adding one FieldLayout per schema field under rootLayout. The register button
 * checks every field, then serializes the schema's fields and name with Gson and posts them
 * through CallWSCreateMember while a progress dialog is shown. fieldsListener links list fields,
 * so a change in one list is passed to every field. If the schema cannot be read, settings are
 * reloaded and a dialog closes the screen.
 */
package com.melvitec.cinemark.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.model.FormData
import com.melvitec.cinemark.model.FormSource
import com.melvitec.cinemark.views.FieldLayout
import com.melvitec.cinemark.views.FontButton
import com.melvitec.cinemark.webservices.CallWSCreateMember

class RegisterActivity : BaseActivity() {

    var rootLayout: LinearLayout? = null
    var registerButton: FontButton? = null

    /**
     * Schema read in onCreate; doRegister copies its fields and name into the request body.
     */
    var formData: FormData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        showSubActionBar()

        rootLayout = findViewById(R.id.register_root)
        registerButton = findViewById(R.id.button_register)

        // A NullPointerException while reading settings triggers a reload and a closing dialog,
        // and the early return leaves the register button without a listener.
        try {
            val item = CoreApplication.appContext.appSettings.findItem("DynamicFormScheme_CreateMember")
            formData = item?.asFormData
        } catch (e: NullPointerException) {
            CoreApplication.appContext.loadAppSettings()
            showDialog("No se pudo obtener el formulario, verifique la conexión y vuelva a ingresar",
                "Registro de usuario", DialogInterface.OnClickListener { _, _ -> finish() })
            return
        }

        // A null schema takes the same reload-and-close path but does not return, so the button is
        // still wired.
        if (formData != null) {

            Log.e("formData", "" + formData)

            // Children are added in schema order, and doRegister casts every child of rootLayout
            // to FieldLayout.
            formData!!.fields!!.forEach { field ->
                Log.e("field", "field.field ${field?.field}")
                val fieldLayout: FieldLayout = LayoutInflater.from(this).inflate(R.layout.layout_field, null,
                    false) as FieldLayout

                rootLayout!!.addView(fieldLayout)

                // List fields get their options from the schema's source list named by
                // field.source.
                if (field?.type == "list") {
                    val sourceList = formData!!.getSourceList(field.source.toString()) as ArrayList<FormSource>
                    fieldLayout.setField(field, sourceList)

                } else {
                    field?.let { fieldLayout.setField(it) }
                }

                fieldLayout.setOnFieldLayoutListener(fieldsListener)

            }

        } else {
            CoreApplication.appContext.loadAppSettings()
            showDialog("No se pudo obtener el formulario, verifique la conexión y vuelva a ingresar",
                "Registro de usuario", DialogInterface.OnClickListener { _, _ -> finish() })

        }

        registerButton!!.setOnClickListener {
            doRegister()
        }
    }

    private fun doRegister() {

        var allValidate = true
        // The loop never breaks, so validate() runs on every field even after one fails.
        for (i in 0..rootLayout!!.childCount-1) {
            val field = rootLayout!!.getChildAt(i) as FieldLayout
            if (!field.validate()) {
                allValidate = false
            }

        }

        if (allValidate) {
            // Only fields and name are carried over from the schema into the new object.
            val data = FormData()

            try {
                if (formData != null) {
                    data.fields = formData!!.fields
                    data.name = formData!!.name
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // After serializing, the replace below turns "returnValue":"250" into "returnValue":
            // 250, while "12345" and "007" stay quoted.
            val body: String = Gson().toJson(data)

            // Sends numeric returnValue fields of up to four digits, without a leading zero, as numbers
            // instead of quoted strings
            val body2 = body.replace("\\\"returnValue\\\":\\\"(-?(?:0|[1-9]\\d{0,3})(?:\\.\\d+)?)\\\"".toRegex(), "\"returnValue\": $1")

            // Each of the two callbacks hides this progress dialog before showing its own message.
            showProgress("Completando registro...")
            CallWSCreateMember(object : CallWSCreateMember.OnMemberCreate {
                override fun onMemberCreateSuccess(message: String) {
                    hideProgress()
                    registerSuccess(message)
                }

                override fun onMemberCreateError(error: String) {
                    hideProgress()
                    showDialog(error, "Error")
                }
            }).execute(body2)


        } else {
            showDialog("Verifique los datos ingresados", "Error")
        }

    }

    /**
     * RESULT_OK is set only when the user dismisses the success dialog, immediately before
     * finish().
     */
    private fun registerSuccess(message: String) {
        showDialog(message,
            "Registro de usuario", DialogInterface.OnClickListener { _, _  ->
                setResult(Activity.RESULT_OK)
                finish()
            })
    }


    /**
     * A change in a list field is sent to every FieldLayout, including the one that changed; null
     * arguments become the string "null" through toString().
     */
    var fieldsListener: FieldLayout.OnFieldLayoutListener = object : FieldLayout.OnFieldLayoutListener {
        override fun onListFieldValueChanged(sourceField: String?, newKey: String?) {
            for (i in 0..rootLayout!!.childCount-1) {
                (rootLayout!!.getChildAt(i) as FieldLayout).notifyOtherListChanged(sourceField.toString(), newKey.toString())
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }



}
