/*
 * Fetches the candy exchange catalog with one SOAP request and hands the parsed cinema list to a
 * callback. execute() queues the network work on one background thread shared by every instance,
 * so requests run one after another in submission order. The SOAP body, or null on any failure, is
 * then posted to the main looper, where all parsing and every callback happen. A call ends in
 * onGetCatalog with the list and the raw response string, or in onGetCatalogError with a message.
 */
package com.melvitec.cinemark.webservices

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.model.CinemaDisponibilidadExchange
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONException
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.ksoap2.transport.HttpTransportSE

/**
 * Obtiene el catálogo de canje de candy vía SOAP.
 * - Ejecuta la llamada SOAP en background
 * - Devuelve resultados en el hilo principal
 */
class CallWSGetDataCandysExchange(
    private val callback: OnGetCatalogProducts,
    private val soapFactory: SoapHeaderFactory = DefaultSoapHeaderFactory()
) {
    /**
     * Companion members are shared by all instances, so one executor thread serves every catalog
     * request in the process.
     */
    companion object {
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()
        private val main = Handler(Looper.getMainLooper())
    }

    interface OnGetCatalogProducts {
        fun onGetCatalog(result: ArrayList<CinemaDisponibilidadExchange>, jsonResult: String)
        fun onGetCatalogError(error: String?)
    }

    private val TAG = "CWS_CP"

    /**
     * Returns at once; the result arrives later on the main thread.
     */
    fun execute() {
        executor.execute {
            var response: SoapObject? = null
            try {
                // Auth header vía factory genérico
                val authElements = soapFactory.buildAuthHeader(
                    CoreApplication.WS_USER,
                    CoreApplication.WS_PASS,
                    CoreApplication.WS_VERSION
                )

                // SOAP payload
                val ns = "http://services.nextsolution.net/NSVistaB2B/"
                val request = SoapObject(ns, "GetDataUrl").apply {
                    addProperty("TimeStamp", "0")
                    addProperty("Data", "CandysExchange") // Catalogo
                    addProperty("Format", "json_raw")
                }

                val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
                    dotNet = true
                    implicitTypes = true
                    headerOut = authElements
                    setOutputSoapObject(request)
                }

                HttpTransportSE("https://api.cinema-service.example/WSNSVistaB2B-v4/NSVistaB2B.asmx")
                    .call("${ns}GetDataUrl", envelope)

                // The as? cast yields null when the body is any other type, and the main-thread
                // block reports that the same way as a thrown exception.
                response = envelope.bodyIn as? SoapObject
            } catch (e: Exception) {
                response = null
            }

            val finalResponse = response
            main.post {
                try {
                    if (finalResponse == null) {
                        callback.onGetCatalogError("Ocurrió un error obteniendo los datos")
                        return@post
                    }
                    Log.i(TAG, finalResponse.toString())

                    val resultado = finalResponse.getPropertyAsString(0)
                    // A bare OK, or any string shorter than 30 characters, counts as carrying no
                    // catalog; for example, a 12-character reply goes to onGetCatalogError and is
                    // never parsed.
                    if (resultado.equals("OK", ignoreCase = true) || resultado.length < 30) {
                        callback.onGetCatalogError("Respuesta sin datos")
                        return@post
                    }

                    // El resultado trae { Data: "<json string>" ... }
                    val container = JSONObject(resultado)
                    val dataStr = container.getString("Data")
                    // Data holds JSON encoded as a string, so it is parsed a second time to reach
                    // the Cinemas array.
                    val root = JSONObject(dataStr)
                    val cinemas = root.getJSONArray("Cinemas")

                    val list = ArrayList<CinemaDisponibilidadExchange>(cinemas.length())
                    val gson = Gson()
                    for (i in 0 until cinemas.length()) {
                        val obj = cinemas.getJSONObject(i)
                        // Each array element is serialized back to text and mapped by Gson, so the
                        // JSON field names must match CinemaDisponibilidadExchange.
                        val item = gson.fromJson(obj.toString(), CinemaDisponibilidadExchange::class.java)
                        list.add(item)
                    }
                    callback.onGetCatalog(list, resultado)
                } catch (e: JSONException) {
                    callback.onGetCatalogError("Error parseando datos: ${e.message}")
                } catch (e: Exception) {
                    callback.onGetCatalogError("Error procesando la respuesta")
                }
            }
        }
    }

    /**
     * Ejecuta el bloque silenciando excepciones.
     */
    private fun <T> runSafely(block: () -> T): T? = try { block() } catch (e: Exception) { null }
}
