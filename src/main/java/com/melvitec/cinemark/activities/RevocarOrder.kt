/*
 * Shows a purchase-revocation form built from the
 * "DynamicFormScheme_PurchaseRevocationFormWithValue" scheme in the app settings, then collects
 * card data, encrypts it and asks the web service to cancel the order. onCreate goes straight to
 * callGetAccess when a member is loaded, or through login() and onLoginSuccess otherwise. buildUI
 * adds one FieldLayout per scheme field and wires the submit button. doRegister validates each
 * view, builds a PayData from the field values and the split MM/YY date, and sends its Gson JSON
 * through SessionTokenEncriptado.RespuestaFinal to CallWSOrderCancel along with AccountActivity's
 * orderId and code. formData is set in buildUI and read again in doRegister, so a submit depends
 * on buildUI having run.
 */
package com.melvitec.cinemark.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import com.google.gson.GsonBuilder
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.databinding.ActivityCancelarOrdenBinding
import com.melvitec.cinemark.model.FormData
import com.melvitec.cinemark.model.FormSource
import com.melvitec.cinemark.model.PayData
import com.melvitec.cinemark.utils.SessionTokenEncriptado
import com.melvitec.cinemark.views.FieldLayout
import com.melvitec.cinemark.webservices.CallWSOrderCancel

class RevocarOrder : BaseActivity() {


    /**
     * Set by buildUI and read by doRegister, which takes each returnValue from these field
     * objects, the same ones handed to each FieldLayout.
     */
    private var formData: FormData?= null
    private lateinit var binding: ActivityCancelarOrdenBinding
    /**
     * A change reported by one field reaches every FieldLayout, so lists that depend on another
     * field can refresh. The cast relies on every child of registerRoot being a FieldLayout.
     */
    private val fieldsListener = FieldLayout.OnFieldLayoutListener { sourceField, newKey ->
        // Loop through all fieldLayouts and notify list listener
        binding.registerRoot.children.forEach {
            (it as FieldLayout).notifyOtherListChanged(sourceField.toString(), newKey.toString())
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCancelarOrdenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        println("Entro REVOCAR Orden")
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

    /**
     * If the form scheme is missing, the fields!! in buildUI throws and this catch logs it and
     * tells the user. The dialog's OK closes the screen.
     */
    private fun callGetAccess() {
        try {
            buildUI()
        } catch (e:Exception){
            Log.e("Error", "BuildUI Revocar")
            showDialog("No se pudo cargar la configuración necesaria para continuar. Por favor, presiona OK para regresar e inténtalo nuevamente.", "Configuración no encontrada", DialogInterface.OnClickListener { dialog, which ->
                finish()
            })
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun buildUI()
    {
        // Init edits
        formData = CoreApplication.appContext.appSettings.findItem("DynamicFormScheme_PurchaseRevocationFormWithValue")?.asFormData
        val fields = formData?.fields
        for (field in fields!!) {
            if(field?.field == "YearCardExpire")
            {
                // The year is typed into the month field as MM/YY, so it gets no field of its own
                continue
            }
            else if (field?.field == "MonthCardExpire")
            {
                // These overrides apply whatever the scheme says, so the date is always entered as
                // required free text that doRegister can split on "/".
                field.label = "FECHA DE VENCIMIENTO"
                field.type = "text"
                field.required=true
            }
            if (field?.field == "CardNumber")
            {
                field.type = "number"
                field.required = true
            }
            else if(field?.field == "CardCvc")
            {
                field.type = "numeric"
                field.required = true
            }
            // Inflated without a parent and attached by addView, so the views follow the scheme
            // order, minus YearCardExpire.
            val fieldLayout = LayoutInflater.from(this).inflate(R.layout.layout_field, null, false) as FieldLayout
            binding.registerRoot.addView(fieldLayout)
            // List fields take their options from the form's source list
            if (field?.type == "list")
            {
                // The options come from the source list named by field.source.
                val options = formData!!.getSourceList(field.source.toString()) as ArrayList<FormSource>
                fieldLayout.setField(field, options)
            }
            else
            {
                if (field != null) {
                    fieldLayout.setField(field)
                }
            }// Set the listener here
            // All fields share one listener, so a change in any of them reaches all the others.
            fieldLayout.onFieldLayoutListener = fieldsListener
        }
        binding.buttonRegister.setOnClickListener {
            doRegister()
        }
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
            // The first invalid field among the five named gets its own message and ends the
            // submit. For example, an empty CardNumber shows "Debes escribir el numero de la
            // tarjeta" and later fields are not checked. Any other invalid field only clears
            // valid, which leads to the general message below.
            if (!fieldLayout.validate())
            {
                Log.e("campo name", fieldLayout.fieldData?.label.toString())
                Log.e("campo name", fieldLayout.fieldData?.texto.toString())
                when (fieldLayout.fieldData?.field)
                {
                    "CardNumber" -> { showDialog("Debes escribir el numero de la tarjeta", "Revocar"); return }
                    "CardCvc" -> { showDialog("Debes escribir codigo CVC", "Revocar"); return }
                    "ReasonRevocation" -> { showDialog("Dejanos tu opinion", "Revocar"); return }
                    "Card" -> { showDialog("Debes seleccionar tarjeta", "Revocar"); return }
                    "MonthCardExpire" -> { showDialog("Verifica la fecha de vencimiento de tu tarjeta", "Revocar"); return }
                }
                valid = false
            }
        }
        if (valid)
        {
            val campos = mutableListOf<String?>()
            // This collects one value per form field, including YearCardExpire, which has no view.
            // The card values are then read by position, so the order of the scheme's fields
            // decides what campos[0] to campos[2] hold.
            for (field in formData?.fields!!) {
                campos.addAll(listOf(field?.returnValue))
            }
            // The MM/YY text typed into MonthCardExpire. For example, "07/29" splits into month
            // "07" and year "29", and the year is sent as "2029".
            val mesVenc = formData?.fields!!.first { it?.field == "MonthCardExpire" }?.returnValue!!
            var nwMes = ""
            var nwAño = ""
            // get(1) needs a slash with text after it. "07/29" gives ["07", "29"].
            mesVenc.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().apply {
                nwMes = get(0)
                nwAño = get(1)
            }
            // The card values go in by position, together with the split month and the year
            // prefixed with "20".
            val dat = PayData("0","",campos[0], campos[1],  nwMes, "20"+nwAño, campos[2])

            val gson = GsonBuilder().create()
            val jsonString = gson.toJson(dat)

            // This starts as the plain JSON and is replaced by the encrypted text. If encryption
            // throws, the method returns before any request is made.
            var rijndaelEncriptado = jsonString
            try {
                val rijndaelObjeto = SessionTokenEncriptado
                rijndaelEncriptado=rijndaelObjeto.RespuestaFinal(jsonString)
            } catch (e : Exception){
                Log.e("Error", "Encriptado Revocar")
                showDialog("No se pudieron procesar los datos de la tarjeta, intentalo nuevamente", "Error")
                return
            }

            // Disabled while the request runs so it cannot be sent twice. The error callback turns
            // it back on.
            binding.buttonRegister.isEnabled = false
            showProgress("Completando revocacion...")
            CallWSOrderCancel(object : CallWSOrderCancel.OnOrderCancel {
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
        try {
            // A failure while reloading member data is ignored, so the success dialog still shows.
            CoreApplication.appContext.loadMemberData()
        } catch (e:Exception){}
        val builder = AlertDialog.Builder(  this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
        builder.setMessage(message)
        builder.setTitle("¡REVOCACIÓN DE COMPRA!")
        // Going back opens a fresh AccountActivity in place of the one below and closes this screen.
        builder.setPositiveButton("VOLVER AL INICIO") { dialog, which ->
            setResult(RESULT_OK)
            startActivity(Intent(this, AccountActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            finish()
        }
        builder.show()
    }
}
