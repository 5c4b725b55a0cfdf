/*
 * Runs the sign-up form for the CineFANBlack membership. On creation it checks for a logged-in
 * member, asking for login if there is none, then asks a web service whether the member may
 * subscribe. If access is granted, it builds the form from a scheme in the app settings and
 * pre-fills the name fields. The register button validates every field, serializes and encrypts
 * the form, and sends it together with a temporary transaction id. An error stores a new temporary
 * id for the next attempt; success reloads member data and returns RESULT_OK.
 */
package com.melvitec.cinemark.activities

import android.os.Bundle
import android.view.LayoutInflater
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
import com.melvitec.cinemark.utils.SessionTokenEncriptado
import com.melvitec.cinemark.views.FieldLayout
import com.melvitec.cinemark.webservices.CallWSGetSubscribeCFBlack
import com.melvitec.cinemark.webservices.CallWSSubscribeCFBlack
import java.util.Locale

class SubscribeCFBlack : BaseActivity() {

    /**
     * Assigned in onCreate and dereferenced with !! everywhere else, so no other method may run
     * before onCreate.
     */
    var binding: ActivitySubscribeCfplusBinding? = null
    var formData: FormData? = null
    /**
     * The "0" default is replaced in onCreate by the intent extra, or by null if the extra is
     * absent. It is replaced again by each subscription error and sent with the next submit.
     */
    var transIdTemp: String? = "0"

    /**
     * Lazy, so the tracker is read only when the first analytics event fires, which happens after
     * the form is built.
     */
    private val membershipAnalytics: MembershipAnalytics by lazy {
        MembershipAnalytics(
            analyticsTracker,
            MembershipProducts.black
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySubscribeCfplusBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        transIdTemp = intent.getStringExtra("TransIdTemp")

        showSubActionBar()

        // With no member, the login flow runs first and continues through onLoginSuccess or
        // onLoginCancel.
        if (CoreApplication.appContext.member != null) {
            callGetAccess()
        } else {
            login()
        }
    }

    override fun analyticsScreen(): AnalyticsScreen? {
        return AnalyticsScreen("Club Fan", "Formulario Cine Fan Black")
    }

    /**
     * A successful login resumes the same access check that onCreate would have made.
     */
    override fun onLoginSuccess() {
        callGetAccess()
    }

    override fun onLoginCancel() {
        finish()
    }

    private fun callGetAccess() {

        var memberId = ""
        if (CoreApplication.appContext.member != null)
            memberId = CoreApplication.appContext.member!!.memberId

        showProgress("Validando datos...")

        // The form is built only when access is granted; on error, dismissing the dialog closes
        // the activity.
        CallWSGetSubscribeCFBlack(object : CallWSGetSubscribeCFBlack.OnSubscribeCFBlack {

            override fun onGetAccessSuccess(memberCinemarkPlusFeesId: String?) {
                hideProgress()

                buildUI()
            }

            override fun onGetAccessError(error_text: String?, code: Int) {
                hideProgress()

                showDialog(
                    error_text,
                    "Validación de cuenta",
                ) { _, _ -> finish() }
            }
        }).execute()
    }

    /**
     * Forwards each field change to every child of registerRoot, including the field that changed.
     * The cast assumes registerRoot holds only FieldLayout views.
     */
    var fieldsListener =
        FieldLayout.OnFieldLayoutListener { fieldId, value ->
            val fieldsCount = binding!!.registerRoot.childCount
            for (i in 0 until fieldsCount) {
                val field = binding!!.registerRoot.getChildAt(i)
                (field as FieldLayout).notifyOtherListChanged(
                    java.lang.String.valueOf(fieldId),
                    java.lang.String.valueOf(value)
                )
            }
        }

    private fun buildUI() {

        // A missing settings entry leaves formData null, and the !! in the loop below then throws.
        formData =
            CoreApplication.appContext.appSettings
                .findItem("DynamicFormScheme_SubscribeCineFanBlack")?.asFormData

        val member = CoreApplication.appContext.member

        for (field in formData!!.fields!!) {
            val fieldUI =
                LayoutInflater.from(this).inflate(R.layout.layout_field, null, false) as FieldLayout
            binding!!.registerRoot.addView(fieldUI)

            // List fields get their options from the source named on the field; String.valueOf
            // turns a null source into the text "null".
            if (field?.type == "list") {
                val tempList = formData!!.getSourceList(java.lang.String.valueOf(field!!.source)) as ArrayList<FormSource>
                fieldUI.setField(field, tempList)
            } else if (field != null)
                fieldUI.setField(field)

            // Labels are compared in lower case, so "Nombre" and "NOMBRE" both match. "nombre del
            // titular" gets the first and last name joined by one space.
            if (member != null && field?.label?.lowercase(Locale.getDefault()) == "nombre")
                fieldUI.textField.setText(member.firstName)
            else if (member != null && field?.label?.lowercase(Locale.getDefault()) == "apellido")
                fieldUI.textField.setText(member.lastName)
            else if (member != null && field?.label?.lowercase(Locale.getDefault()) == "nombre del titular")
                fieldUI.textField.setText(member.firstName + " " + member.lastName)

            fieldUI.setOnFieldLayoutListener(fieldsListener)

        }

        // The button is enabled only once every field has been added, so doRegister never sees a
        // half-built form.
        binding!!.buttonRegister.isEnabled = true
        binding!!.buttonRegister.setOnClickListener { doRegister() }

        membershipAnalytics.logViewItem()
        membershipAnalytics.logSelectItem()
    }

    /**
     * Validates every field, then sends the encrypted form data or shows why it cannot be sent.
     */
    private fun doRegister() {

        var validData = true

        val fieldsCount = binding!!.registerRoot.childCount
        for (i in 0 until fieldsCount) {
            val fieldUI = binding!!.registerRoot.getChildAt(i) as FieldLayout
            if (!fieldUI.validate()) {
                validData = false

                when (fieldUI.fieldData?.field) {
                    "bitAcceptTermsAndConditions" -> {
                        showDialog("Debes aceptar los términos y condiciones", "CineFANBlack")
                        return
                    }
                    "bitAcceptMinimoPermanencia" -> {
                        showDialog("Debes aceptar el minimo de permanencia", "CineFANBlack")
                        return
                    }
                    "bitAcceptPayment" -> {
                        showDialog(
                            "Debes aceptar el abandono de la suscripción para continuar",
                            "CineFAN+"
                        )
                        return
                    }
                    "bitAcceptPromotionsAndBenefits" -> {
                        showDialog(
                            "Debes aceptar las promociones y beneficios del programa para continuar",
                            "CineFANBlack"
                        )
                        return
                    }
                    else -> {}
                }
            }
        }

        if (validData) {

            // These analytics events fire only when every field is valid, before the request is
            // sent.
            membershipAnalytics.logAddToCart()
            membershipAnalytics.logAddPaymentInfo(null)

            val gson = Gson()

            var cfBlackDataJson = ""
            // Copies only the fields and the name into a fresh FormData, so no other part of the
            // scheme is serialized.
            val json = FormData()
            json.fields = formData!!.fields
            json.name = formData!!.name
            // Unquotes a single-digit returnValue: "returnValue":"1" becomes "returnValue": 1. A
            // multi-digit value such as "12" does not match and stays quoted.
            val formJson = gson.toJson(json).replace("\\\"returnValue\\\":\\\"([0-9]\\d{0})\\\"".toRegex(), "\"returnValue\": $1")

            //ENCRIPTAR
            try {
                val builder = GsonBuilder()
                val gsonElement: Gson = builder.create()
                // Serializing a String produces a quoted JSON string literal with inner quotes
                // escaped, and the steps below undo this.
                cfBlackDataJson = gsonElement.toJson(formJson)

                val prettyGson = GsonBuilder().setPrettyPrinting().create()
                // Encodes it a second time, then both encodings are decoded and any quotes are
                // stripped from each end. For {"a":1} the result is {"a":1} again.
                val jsonOutput: String = prettyGson.toJson(cfBlackDataJson)
                var js: String = prettyGson.fromJson(prettyGson.fromJson(jsonOutput, String::class.java), String::class.java)
                val regex = Regex("^\"+|\"+$")
                js = js.replace(regex, "")

                // If anything in this block throws, cfBlackDataJson keeps the value last assigned
                // and the request below is still sent.
                cfBlackDataJson = SessionTokenEncriptado.RespuestaFinal(js)
            }catch (ex : Exception){
            }

            // Disabled until a callback arrives, so a second tap cannot send a duplicate request.
            binding!!.buttonRegister.isEnabled = false
            showProgress("Completando registro...")

            CallWSSubscribeCFBlack(object : CallWSSubscribeCFBlack.OnSubscribeCFBlack {

                override fun onSubscribeCFBlackSuccess(transId: String?) {
                    hideProgress()

                    membershipAnalytics.logPurchase(transId)

                    registerSuccess("¡Felicitaciones!\nAhora sos usuario CineFANBlack, ya podés acceder a todos los beneficios.")
                }

                override fun onSubscribeCFBlackError(
                    error_text: String?,
                    transTempId: String?
                ) {
                    hideProgress()

                    membershipAnalytics.logPurchaseError(error_text, transTempId)

                    // Keeps the temporary id returned by the server, so a retry sends it instead
                    // of the id the activity started with.
                    transIdTemp = transTempId
                    showDialog(error_text, "Error")
                    binding!!.buttonRegister.isEnabled = true
                }
            }).execute(cfBlackDataJson, transIdTemp)
        } else {
            showDialog("Verifique los datos ingresados", "Error")
        }
    }

    /**
     * Reloads member data so the app reflects the new membership. The dialog button closes the
     * activity with RESULT_OK.
     */
    private fun registerSuccess(message: String?) {
        binding!!.buttonRegister.isEnabled = true

        CoreApplication.appContext.loadMemberData()

        val builder = AlertDialog.Builder(
            this@SubscribeCFBlack,
            android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
        )
        builder.setMessage("A la brevedad recibirás un email con toda la información de los beneficios exclusivos que ya podés disfrutar.")
        builder.setTitle("Bienvenido a CineFANBlack")
        builder.setPositiveButton("VOLVER AL INICIO") { _, _ ->
            setResult(RESULT_OK)
            finish()
        }
        builder.show()
    }
}
