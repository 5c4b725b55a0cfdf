/*
 * Shows a purchase-revocation form built from the "DynamicFormScheme_PurchaseRevocationForm"
 * scheme and asks CallWSOrderCancelPts to cancel the order. It follows the same path as the card
 * variant: onCreate, login if needed, buildUI, then doRegister on the button. Here a missing
 * scheme is caught by a null check, the scheme's fields are used as given, and only
 * ReasonRevocation gets its own validation message. The request carries the typed reason plus an
 * encrypted PayData whose values are "0" and blanks, so no other form value goes into it. A
 * success dialog then reopens AccountActivity.
 */
package com.melvitec.cinemark.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.databinding.ActivityRevocarOrderPtsBinding
import com.melvitec.cinemark.model.FormData
import com.melvitec.cinemark.model.FormSource
import com.melvitec.cinemark.model.PayData
import com.melvitec.cinemark.utils.SessionTokenEncriptado
import com.melvitec.cinemark.views.FieldLayout
import com.melvitec.cinemark.webservices.CallWSOrderCancelPts

class RevocarOrderPts : BaseActivity() {


    companion object{
        var output: String? = null
    }

    private lateinit var binding: ActivityRevocarOrderPtsBinding
    /**
     * Set by buildUI. doRegister reads the revocation reason from these field objects.
     */
    var formData : FormData? = null
    /**
     * When one field reports a change, every FieldLayout in registerRoot is notified so dependent
     * lists can refresh. This relies on every child being a FieldLayout.
     */
    var fieldsListener = FieldLayout.OnFieldLayoutListener {

            sourceField, newKey ->
        // Loop through all fieldLayouts and notify list listener
        binding.registerRoot.children.forEach {
            (it as FieldLayout).notifyOtherListChanged(sourceField.toString(), newKey.toString())
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRevocarOrderPtsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        println("Entro pts REVOCAR Orden")
        showSubActionBar()
        // If we already have the member data then just continue, else login
        if (CoreApplication.appContext.member != null) {
            callGetAccess()
        } else {
            // The result comes back through onLoginSuccess or onLoginCancel.
            login()
        }
    }

    override fun onLoginSuccess() {
        // After a login, the form is built the same way as when a member was already loaded.
        callGetAccess()
    }

    override fun onLoginCancel() {
        // Without a login there is no member, so the screen closes.
        finish()
    }

    private fun callGetAccess() {
        buildUI()
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun buildUI()
    {
        // appSettings may be null here, so it is read with safe calls and the missing case ends up
        // in the fields null check.
        val appSettings = CoreApplication.appContext.appSettings
        // Init edits
        formData = appSettings?.findItem("DynamicFormScheme_PurchaseRevocationForm")?.asFormData
        val fields = formData?.fields
        // Without settings, or without the form in them, there is no form to build. The dialog's
        // OK closes the screen.
        if (fields == null) {
            showDialog("No se pudo cargar la configuración necesaria para continuar. Por favor, presiona OK para regresar e inténtalo nuevamente.", "Configuración no encontrada", DialogInterface.OnClickListener { dialog, which ->
                finish()
            })
            return
        }
        // Every scheme field gets a view, in scheme order. No field is skipped or overridden here.
        for (field in fields) {

           val fieldLayout = LayoutInflater.from(this).inflate(R.layout.layout_field, null, false) as FieldLayout
            binding.registerRoot.addView(fieldLayout)
            // List fields take their options from the form's source list
            if (field?.type == "list") {
                // The options come from the source list named by field.source.
                val options = formData!!.getSourceList(field.source.toString()) as ArrayList<FormSource>
                fieldLayout.setField(field, options)
            } else {
                if (field != null) {
                    fieldLayout.setField(field)
                }

            }// Set the listener here
            // All fields share one listener, so a change in any of them reaches all the others.
            fieldLayout.onFieldLayoutListener = fieldsListener

        }
        binding.buttonRegister.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                doRegister()
            }
        })
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun doRegister()
    {
        // Assume
        var valid = true
        // Validate edits
        for (i in 0..<binding.registerRoot.childCount)
        {
            val fieldLayout = binding.registerRoot.getChildAt(i) as FieldLayout
            // Only an invalid ReasonRevocation gets its own message and ends the submit at once.
            // Any other invalid field clears valid and leads to "Verifique los datos ingresados".
            if (!fieldLayout.validate())
            {
                when (fieldLayout.fieldData?.field)
                {
                    "ReasonRevocation" -> { showDialog("Dejanos tu opinion", "Revocar"); return }

                }
                valid = false
            }
        }
        if (valid)
        {
            // A copy of the scheme's name and fields, serialized to the debug log.
            val campos = FormData()
            campos.fields= formData!!.fields
            campos.name= formData!!.name
            Log.e("Debug::: ", Gson().toJson(campos))

            var valores = mutableListOf<Any?>()

            formData?.fields?.stream()?.count()?.let {
                for (c in 0L..<it) {
                    val campo = formData!!.fields!![c.toInt()]
                    valores.addAll(listOf(campo?.returnValue))
                }
            }

            var rijndaelEncriptado=""

            // The payload holds "0" and empty strings only, so the encrypted part never carries
            // anything the user typed.
            val dat = PayData("0", "","", "", "", "", "" )

            try {
                val gson = GsonBuilder().create()
                rijndaelEncriptado = gson.toJson(dat)
                val rijndaelObjeto=SessionTokenEncriptado
                rijndaelEncriptado=rijndaelObjeto.RespuestaFinal(rijndaelEncriptado)

            } catch (e : Exception){}

            // Disabled while the request runs so it cannot be sent twice. The error callback turns
            // it back on.
            binding.buttonRegister.isEnabled = false
            showProgress("Completando revocacion...")
            CallWSOrderCancelPts(object : CallWSOrderCancelPts.OnOrderCancel {
                override fun onOrderCancelSuccess(message: String) {
                    hideProgress()
                    registerSuccess(message)
                }
                override fun onOrderCancelError(error: String) {
                    hideProgress()
                    showDialog(error, "Error")
                    binding.buttonRegister.isEnabled = true
                }
            }).execute(AccountActivity.orderId, AccountActivity.code, formData?.fields!!.first { it?.field == "ReasonRevocation" }?.returnValue, rijndaelEncriptado)
        }
        else
        {
            showDialog("Verifique los datos ingresados", "Error")
        }
    }

    private fun registerSuccess(message: String)
    {
        binding.buttonRegister.isEnabled = true
        // Unlike the card variant, this call is not wrapped in a try, so an exception here stops
        // the method before the dialog is built.
        CoreApplication.appContext.loadMemberData()
        val builder = AlertDialog.Builder(  this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
        builder.setMessage(message)
        builder.setTitle("¡REVOCACIÓN DE LA COMPRA!")
        builder.setPositiveButton("OK", DialogInterface.OnClickListener { dialog, which ->
            setResult(RESULT_OK)
            // FLAG_ACTIVITY_CLEAR_TOP drops the screens above an AccountActivity already on the
            // stack, and finish closes this one.
            val intent = Intent(  this, AccountActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        })
        builder.show()
    }
}
