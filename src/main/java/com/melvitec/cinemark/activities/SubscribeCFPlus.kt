/*
 * Enrolls the signed-in member in the CineFAN+ subscription through a form that is built from a
 * scheme in the app settings. onCreate either starts a login or goes straight to the access web
 * service. A successful check leads to buildUI, and the register button then leads to doRegister.
 * doRegister validates, serialises and encrypts the form and submits it; success ends in
 * registerSuccess. formData is filled by buildUI and read by doRegister, so the form must be built
 * before any submit. transIdTemp carries a transaction id from a failed submit into the next
 * attempt.
 */
package com.melvitec.cinemark.activities

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.analytics.AnalyticsScreen
import com.melvitec.cinemark.analytics.MembershipAnalytics
import com.melvitec.cinemark.analytics.MembershipProducts
import com.melvitec.cinemark.databinding.ActivitySubscribeCfplusBinding
import com.melvitec.cinemark.model.FormData
import com.melvitec.cinemark.model.FormSource
import com.melvitec.cinemark.model.PayData
import com.melvitec.cinemark.utils.SessionTokenEncriptado
import com.melvitec.cinemark.views.FieldLayout
import com.melvitec.cinemark.webservices.CallWSGetSubscribeCFPlus
import com.melvitec.cinemark.webservices.CallWSSubscribeCFPlus
import java.util.Locale

class SubscribeCFPlus : BaseActivity() {
    private lateinit var binding: ActivitySubscribeCfplusBinding

    var formData:FormData?=null
    var transIdTemp:String? = "0"

    // Analytics membership
    private val membershipAnalytics: MembershipAnalytics by lazy {
        MembershipAnalytics(analyticsTracker, MembershipProducts.plus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= ActivitySubscribeCfplusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This replaces the "0" default; getStringExtra returns null when the intent has no such
        // extra, and that value is what the first submit sends.
        transIdTemp = intent.getStringExtra("TransIdTemp")
        showSubActionBar()
        // Without a member, login() runs first; onLoginSuccess then resumes with the access check,
        // and onLoginCancel closes the screen.
        if (CoreApplication.appContext.member != null) {
            callGetAccess()
        }else{
            login()
        }
    }

    override fun analyticsScreen(): AnalyticsScreen =
        AnalyticsScreen("Club Fan", "Formulario Cine Fan Plus")

    override fun onLoginSuccess() {
        callGetAccess()
    }

    override fun onLoginCancel() {
        finish()
    }

    private fun callGetAccess() {
        // Exceptions from serialising or encrypting are ignored; the access check itself takes no
        // arguments.
        var data = PayData("0", "", "", "", "", "", "")
        var dataCrypt: String = ""
        try {
            val gson = GsonBuilder().create()
            dataCrypt = gson.toJson(data)
            dataCrypt = SessionTokenEncriptado.RespuestaFinal(dataCrypt)
        } catch (e: Exception) { }

        // The progress indicator is hidden in both callbacks, so each path of the request clears
        // it.
        showProgress("Validando datos...")
        CallWSGetSubscribeCFPlus(object : CallWSGetSubscribeCFPlus.OnSubscribeCFPlus {
            override fun onGetAccessSuccess(acceptText: String) {
                hideProgress()
                buildUI()
            }

            override fun onGetAccessError(error: String, errorCode: Int) {
                hideProgress()
                // Dismissing this dialog finishes the activity, so the form is only built after a
                // successful access check.
                showDialog(error, "Validación de cuenta",
                    DialogInterface.OnClickListener { dialogInterface, i -> finish() })
            }
        }).execute()
    }

    private fun buildUI() {
        // This requires the settings to hold this scheme with a non-null field list; otherwise the
        // !! on the next line throws.
        formData = CoreApplication.appContext.appSettings?.findItem("DynamicFormScheme_SubscribeCineFanPlus")?.asFormData
        var member = CoreApplication.appContext.member

        formData!!.fields!!.forEach {
            // One FieldLayout is appended per scheme field, in scheme order. doRegister and
            // fieldsListener cast every child of registerRoot to FieldLayout, so registerRoot must
            // hold only these.
            val layoutField = LayoutInflater.from(this).inflate(R.layout.layout_field, null, false) as FieldLayout
            binding.registerRoot.addView(layoutField)
            // "list" fields get the option list named by their source; a null source becomes the
            // name "null" through toString.
            if (it?.type.contentEquals("list")) {
                val data = formData!!.getSourceList(it?.source.toString()) as ArrayList<FormSource>
                layoutField.setField(it, data)
            } else {
                it?.let { it1 ->
                    layoutField.setField(it1)
                }
            }
            when {
                member != null && it?.label?.lowercase(Locale.getDefault()) == "nombre" -> layoutField.textField.setText(member?.firstName)
                member != null && it?.label?.lowercase(Locale.getDefault()) == "apellido" -> layoutField.textField.setText(member?.lastName)
                member != null && it?.label?.lowercase(Locale.getDefault())?.contains("titular") == true -> layoutField.textField.setText(member?.firstName + " " + member?.lastName)
                else -> {}
            }
            layoutField.onFieldLayoutListener = fieldsListener
        }

        binding.buttonRegister.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                doRegister()
            }
        })

        membershipAnalytics.logViewItem()
        membershipAnalytics.logSelectItem()
    }

    /**
     * Every field shares this listener. A change in one list field is broadcast to all fields,
     * including the one that changed, so dependent lists can react; null arguments arrive as the
     * text "null".
     */
    var fieldsListener: FieldLayout.OnFieldLayoutListener = object: FieldLayout.OnFieldLayoutListener{
        override fun onListFieldValueChanged(sourceField: String?, newKey: String?){
            for (i in 0 until binding.registerRoot.childCount) {
                val layoutField = binding.registerRoot.getChildAt(i) as FieldLayout
                layoutField.notifyOtherListChanged(sourceField.toString(), newKey.toString())     //scream to all listeners that value changed!
            }
        }
    }

    private fun doRegister(){
        var validForm = true
        // The first failing acceptance checkbox shows its own message and stops the loop. Any
        // other failure only clears validForm, so the loop goes on and validate() still runs on
        // every later field.
        for (i in 0 until binding.registerRoot.childCount) {
            val layoutField = binding.registerRoot.getChildAt(i) as FieldLayout
            if(!layoutField.validate()) {
                if (layoutField.fieldData?.field == "bitAcceptMinimoPermanencia") {
                    showDialog("Debes aceptar el minimo de permanencia", "CineFAN+")
                    return
                }
                if (layoutField.fieldData?.field == "bitAcceptTermsAndConditions") {
                    showDialog("Debes aceptar los términos y condiciones", "CineFAN+")
                    return
                }
                if (layoutField.fieldData?.field == "bitAcceptPromotionsAndBenefits") {
                    showDialog("Debes aceptar las promociones y beneficios del programa para continuar", "CineFAN+")
                    return
                }
                if (layoutField.fieldData?.field == "bitAcceptPayment") {
                    showDialog("Debes aceptar las condiciones de pago para continuar", "CineFAN+")
                    return
                }
                validForm = false
            }
        }

        if (validForm) {
            // Evento de intento de inicio de pago ni bien el usuario hace
            // submit del formulario de subscripción (antes de llamar al WS).
            membershipAnalytics.logAddToCart()
            membershipAnalytics.logAddPaymentInfo(null)

            val gson = Gson()
            // Only fields and name are copied from the scheme; the other properties keep the
            // defaults of a new FormData.
            val myFormData = FormData()
            myFormData.fields = formData!!.fields
            myFormData.name = formData!!.name

            val response = gson.toJson(myFormData)

            // This matches a returnValue whose quoted value is exactly one digit (\d{0} matches
            // nothing) and writes it unquoted. For example, "returnValue":"1" becomes
            // "returnValue": 1, while "returnValue":"12" stays as it is because the closing quote
            // must follow the single digit.
            val updatedResponse = response.replace(Regex("\\\"returnValue\\\":\\\"([0-9]\\d{0})\\\"")) {
                "\"returnValue\": ${it.groupValues[1]}"
            }
            // Unlike callGetAccess, there is no try/catch here, so an encryption exception
            // propagates out of the click handler.
            val dataCrypt = SessionTokenEncriptado.RespuestaFinal(updatedResponse)

            // The button stays disabled while the request is pending, which blocks repeat submits;
            // it is enabled again on error and in registerSuccess.
            binding.buttonRegister.isEnabled = false
            showProgress("Completando registro...")
            CallWSSubscribeCFPlus(object: CallWSSubscribeCFPlus.OnSubscribeCFPlus{
                override fun onSubscribeCFPlusSuccess(data: String?) {
                    hideProgress()
                    membershipAnalytics.logPurchase(data)
                    registerSuccess("¡Felicitaciones!\nAhora sos usuario CineFAN+, ya podés acceder a todos los beneficios.")
                }

                override fun onSubscribeCFPlusError(error: String?, transId: String?) {
                    hideProgress()
                    membershipAnalytics.logPurchaseError(error, transId)
                    // The id from the failure replaces transIdTemp, so the next submit sends it as
                    // the second execute argument.
                    transIdTemp = transId
                    showDialog(error, "Error")
                    binding.buttonRegister.isEnabled = true
                }
            }).execute(dataCrypt,transIdTemp)
        } else {
            showDialog("Verifique los datos ingresados", "Error")
        }
    }

    private fun registerSuccess(msg:String) {
        binding.buttonRegister.isEnabled = true
        // Member data is reloaded before the welcome dialog appears.
        CoreApplication.appContext.loadMemberData()
        // Pressing the dialog button reports RESULT_OK to the caller and closes the screen.
        val listener = DialogInterface.OnClickListener{ dialog, which ->
            setResult(RESULT_OK)
            finish()
        }
        val builder = AlertDialog.Builder(
            this,
            android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
        )
        builder.setMessage("A la brevedad recibirás un email con toda la información de los beneficios exclusivos que ya podés disfrutar.")
            .setTitle("Bienvenido a CineFAN+")
            .setPositiveButton("VOLVER AL INICIO", listener)
        builder.show()
    }
}
