/*
 * Registers a member through the CreateMember SOAP operation and reports the outcome to an
 * OnMemberCreate callback. execute first rewrites the dynamic-form JSON with
 * fixupCreateMemberPayload and logs a masked copy through redact. It then builds the auth header
 * with the injected SoapHeaderFactory and calls the service on a background thread that all
 * instances share. That background step only stores the SoapObject body or the SoapFault in local
 * variables. Reading the result and every callback happen later, in a block posted to the main
 * looper. There, the Code or code field of the response JSON chooses between success and error.
 */
package com.melvitec.cinemark.webservices

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.melvitec.cinemark.CoreApplication
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.SoapFault
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE

class CallWSCreateMember(
    private val callback: OnMemberCreate,
    private val soapFactory: SoapHeaderFactory = DefaultSoapHeaderFactory()
) {
    private val TAG = "CALL_CREATE_MEMBER"

    companion object {
        /**
         * All instances share both of these, so requests queue on one thread and finish in order,
         * and callbacks always arrive on the main thread.
         */
        private val bg: ExecutorService = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())

        /** Redacta campos sensibles para logs (password, DNI, tarjeta, token, CVV, etc.). */
        private fun redact(s: String?): String {
            if (s.isNullOrBlank()) return "<empty>"
            return try {
                val obj = JSONObject(s)
                val sensitiveKeys = listOf(
                    "password", "pass", "pwd", "dni", "card", "cvv",
                    "cvc", "token", "tarjeta", "cinefan"
                )
                val it = obj.keys()
                while (it.hasNext()) {
                    val key = it.next()
                    // Matching is a substring test on each lowercased top-level key, so keys such
                    // as UserPassword or NumeroTarjeta have their values replaced with ***.
                    if (sensitiveKeys.any { k -> key.lowercase().contains(k) }) {
                        obj.put(key, "***")
                    }
                }
                obj.toString()
            } catch (_: Exception) {
                s // si no es JSON, devolver tal cual
            }
        }
    }

    interface OnMemberCreate {
        fun onMemberCreateSuccess(data: String)
        fun onMemberCreateError(error: String)
    }

    /**
     * Copies the value under from to the key to only when from exists and to is absent, so an
     * existing to value always wins; from itself is kept.
     */
    private fun ensureKeyAlias(obj: JSONObject, from: String, to: String) {
        if (!obj.has(from)) return
        if (!obj.has(to)) obj.put(to, obj.get(from))
    }

    private fun fixupCreateMemberPayload(json: String?): String? {
        // Null or blank input comes back unchanged; so does any payload whose Name is not
        // CreateMember, that has no fields array, or that fails to parse.
        if (json.isNullOrBlank()) return json
        return try {
            val root = JSONObject(json)

            // Solo parcheamos el payload de creación de miembro
            if (!root.optString("Name").equals("CreateMember", ignoreCase = true)) {
                return json
            }

            val fields = root.optJSONArray("fields") ?: return json

            for (i in 0 until fields.length()) {
                // Entries in fields that are not JSON objects are skipped.
                val f = fields.optJSONObject(i) ?: continue

                // Compatibilidad de claves (uno vs otro)
                ensureKeyAlias(f, "isRequired", "required")
                ensureKeyAlias(f, "isReadOnly", "readOnly")
                ensureKeyAlias(f, "isDoubleValidation", "doubleValidation")

                // Regla específica: CineFanSeleccionado requiere depends
                val fieldName = f.optString("field")
                val fieldType = f.optString("type")
                // Only a checkbox named CineFanSeleccionado whose depends is missing or JSON null
                // gets the two dependent fields; an existing depends array, even an empty one, is
                // left alone.
                if (fieldName == "CineFanSeleccionado" && fieldType == "checkbox" &&
                    (!f.has("depends") || f.isNull("depends"))
                ) {
                    val tarjeta = JSONObject().apply {
                        put("source", "")
                        put("filter", "")
                        // readOnly is copied from the checkbox, reading readOnly first, then
                        // isReadOnly, then defaulting to false; doubleValidation follows the same
                        // pattern.
                        put("readOnly", f.optBoolean("readOnly", f.optBoolean("isReadOnly", false)))
                        put("regExpToAccomplish", "")
                        put("field", "TarjetaCineFan")
                        put("type", "number")
                        put("doubleValidation", f.optBoolean("doubleValidation", f.optBoolean("isDoubleValidation", false)))
                        put("returnValue", -1)
                        put("required", true)
                        put("label", "Ingresá el número de la tarjeta recibida en las boleterías del cine")
                        put("depends", JSONArray())
                    }

                    val dni = JSONObject().apply {
                        put("type", "number")
                        put("doubleValidation", f.optBoolean("doubleValidation", f.optBoolean("isDoubleValidation", false)))
                        put("source", "")
                        put("filter", "")
                        put("readOnly", f.optBoolean("readOnly", f.optBoolean("isReadOnly", false)))
                        put("regExpToAccomplish", "")
                        put("label", "Ingresá tu DNI")
                        put("returnValue", -1)
                        put("depends", JSONArray())
                        put("field", "DniCineFan")
                        put("required", true)
                    }

                    val depends = JSONArray().apply {
                        put(tarjeta)
                        put(dni)
                    }
                    // depends lists the card-number field first and the DNI field second.
                    f.put("depends", depends)
                }
            }
            root.toString()
        } catch (e: Exception) {
            // On any error the original string is returned, so the request is still sent, just
            // without the rewrite.
            Log.e(TAG, "Fixup CreateMember payload error", e)
            json
        }
    }

    fun execute(data: String?) {
        // Hex form of the current time in milliseconds, used only to tag this call's log lines;
        // two calls in the same millisecond share the same tag.
        val corrId = java.lang.Long.toHexString(System.currentTimeMillis()) // correlación simple
        bg.execute {
            val endpoint = "https://api.ticketing.example/WSNSVistaB2B-v4/NSVistaB2B.asmx"
            val action   = "http://services.nextsolution.net/NSVistaB2B/CreateMember"

            Log.i(TAG, "[$corrId] Iniciando CreateMember")
            Log.d(TAG, "[$corrId] endpoint=$endpoint action=$action")

            // Asegurar shape del payload
            val cleanData = fixupCreateMemberPayload(data)
            // The masked copy is only for the log; the request carries cleanData unmasked.
            Log.v(TAG, "[$corrId] payload(redacted)=${redact(cleanData)}")

            // Resultados salientes del hilo de fondo
            var soapOut: org.ksoap2.serialization.SoapObject? = null
            var faultOut: SoapFault? = null

            try {
                // The two empty strings fill the last two parameters of buildAuthHeader; its
                // result goes straight into headerOut.
                val header = soapFactory.buildAuthHeader(
                    CoreApplication.WS_USER,
                    CoreApplication.WS_PASS,
                    CoreApplication.WS_VERSION,
                    "",
                    ""
                )

                val request = SoapObject("http://services.nextsolution.net/NSVistaB2B/", "CreateMember").apply {
                    addProperty("jsonDynamicFormCreateMember", cleanData)
                }

                val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
                    dotNet = true
                    implicitTypes = true
                    headerOut = header
                    setOutputSoapObject(request)
                }

                // Transport con timeout y debug (para poder leer responseDump)
                val t = HttpTransportSE(endpoint, 60_000).apply { debug = true }

                Log.d(TAG, "[$corrId] Llamando SOAP...")
                t.call(action, envelope)

                // Log crudo (requiere debug=true en transport)
                Log.v(TAG, "[$corrId] SOAP response:\n${t.responseDump ?: "<null>"}")

                // A body that is neither a SoapObject nor a SoapFault leaves both outputs null,
                // which is later reported as no server response.
                when (val body = envelope.bodyIn) {
                    is SoapObject -> {
                        soapOut = body
                        Log.d(TAG, "[$corrId] bodyIn=SoapObject ${body.name} (${body.propertyCount} props)")
                    }
                    is SoapFault -> {
                        faultOut = body
                        Log.e(TAG, "[$corrId] SoapFault: ${body.faultstring}")
                    }
                    else -> {
                        Log.w(TAG, "[$corrId] bodyIn null o tipo inesperado: ${body?.javaClass}")
                    }
                }
            } catch (t: Throwable) {
                // An exception thrown before bodyIn is read leaves both outputs null, so the
                // posted block reports no server response.
                Log.e(TAG, "[$corrId] Excepción SOAP", t)
            }

            // Parsing final y callbacks en main
            main.post {
                // A fault takes priority over any body and is reported with its faultstring, or a
                // fixed word if that is null.
                if (faultOut != null) {
                    val msg = "Falla SOAP: ${faultOut!!.faultstring ?: "desconocida"}"
                    callback.onMemberCreateError(msg)
                    return@post
                }
                val out = soapOut
                if (out == null) {
                    callback.onMemberCreateError("Sin respuesta del servidor")
                    return@post
                }

                try {
                    // The first property holds the JSON text; if it is not a JSON object, the
                    // constructor throws and the catch sends the fixed error message.
                    val jsonString = out.getPropertyAsString(0)
                    Log.v(TAG, "[$corrId] JSON crudo:\n$jsonString")

                    val root = JSONObject(jsonString).also {
                        Log.d(TAG, "[$corrId] JSON pretty:\n${it.toString(2)}")
                    }

                    // Both values read Code first and fall back to code; they differ only in the
                    // default. For example, with neither key present, statusCode is -1 and
                    // statusFail is -3, so the second branch runs.
                    val statusCode = root.optInt("Code", root.optInt("code", -1))
                    val statusFail = root.optInt("Code", root.optInt("code", -3))
                    val apiMsg     = root.optString("Message", root.optString("message", "Error desconocido"))
                    // apiData reads Data, then message, then the default text, so a response
                    // without Data still carries its lowercase message.
                    val apiData    = root.optString("Data", root.optString("message", "Error desconocido"))
                    val errors     = root.optJSONArray("Errors")

                    // Code 0 succeeds and passes on Message. A code of -3, or no code key at all,
                    // reports apiData. Every other code reports apiMsg. Errors is only logged and
                    // never passed to the callback.
                    when {
                        statusCode == 0 -> {
                            Log.i(TAG, "[$corrId] Registro OK: $apiMsg")
                            callback.onMemberCreateSuccess(apiMsg)
                        }
                        statusFail == -3 -> {
                            Log.w(TAG, "[$corrId] Registro rechazado ($statusCode): $apiData")
                            errors?.let { Log.w(TAG, "[$corrId] Errors: $it") }
                            callback.onMemberCreateError(apiData)
                        }
                        else -> {
                            Log.w(TAG, "[$corrId] Registro rechazado ($statusCode): $apiMsg")
                            errors?.let { Log.w(TAG, "[$corrId] Errors: $it") }
                            callback.onMemberCreateError(apiMsg)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "[$corrId] Error parseando JSON de respuesta", e)
                    // The exception detail goes only to the log; the callback always gets this
                    // fixed text.
                    callback.onMemberCreateError("Error procesando la respuesta")
                }
            }
        }
    }
}
