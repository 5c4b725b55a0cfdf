package com.melvitec.cinemark.webservices

import android.os.AsyncTask
import android.util.Base64
import android.util.Log
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.utils.CompressUtils
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.ksoap2.SoapEnvelope
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapSerializationEnvelope
import org.kxml2.kdom.Element
import org.kxml2.kdom.Node

/**
 * doInBackground runs off the main thread and onPostExecute runs on it. Every failure path returns
 * null and reaches onNetworkError.
 */
class CallWSGetSettings(
    private val onGetSettings: OnGetSettings,
    private val soapFactory: SoapTransportFactory = DefaultSoapTransportFactory()
) : AsyncTask<Void, String, String>() {

    // Interfaz objetivo que debe implementar el ViewController que solicita el WS
    interface OnGetSettings {
        fun onGetSettings(result: String)
        fun onNetworkError() // Callback para error de red
    }

    private val TAG: String = "CWS_GS" // TAG del log

    override fun doInBackground(vararg params: Void?): String? {
        // 1. Construcción del Encabezado (AuthHeader)
        val headerList = arrayOfNulls<Element>(1)
        val headerNS = "http://services.nextsolution.net/NSVistaB2B/"

        // This header carries only user, password and version, with no session token.
        val header = Element().createElement(headerNS, "AuthHeader")

        val username = Element().createElement(headerNS, "Username")
        username.addChild(Node.TEXT, CoreApplication.WS_USER)
        header.addChild(Node.ELEMENT, username)

        val password = Element().createElement(headerNS, "Password")
        password.addChild(Node.TEXT, CoreApplication.WS_PASS)
        header.addChild(Node.ELEMENT, password)

        val version = Element().createElement(headerNS, "Version")
        version.addChild(Node.TEXT, CoreApplication.WS_VERSION)
        header.addChild(Node.ELEMENT, version)

        headerList[0] = header

        // 2. Construcción del Request
        val request = SoapObject(headerNS, "GetDataUrl")
        request.addProperty("TimeStamp", 0L) // Long
        request.addProperty("Data", "Settings")
        request.addProperty("Format", "json_zip")

        // 3. Envelope Soap 1.2 con Cabeceras
        val envelope = SoapSerializationEnvelope(SoapEnvelope.VER12).apply {
            dotNet = true
            implicitTypes = true
            headerOut = headerList
            setOutputSoapObject(request)
        }

        // 4. Transporte
        val transport = soapFactory.create("https://api.cinema-b2b.example/WSNSVistaB2B-v4/NSVistaB2B.asmx", 15000)

        return try {
            // Llamada al WS
            transport.call("http://services.nextsolution.net/NSVistaB2B/GetDataUrl", envelope)

            // This return leaves doInBackground with null, so the caller sees onNetworkError.
            val result = envelope.bodyIn as? SoapObject ?: return null

            val wsReturn = result.getPropertyAsString(0)

            // Validaciones de la respuesta
            when {
                // This must be checked before the length rule, because "OK" is shorter than 30
                // characters. Code -2 lets the caller tell "unchanged" apart from the -1 error.
                wsReturn.equals("OK", true) -> {
                    // El servidor indica que no hay cambios en la configuración
                    "{\"message\":\"unchanged\",\"code\":-2}"
                }
                // Short replies are not treated as a network failure. They reach onGetSettings as
                // JSON with code -1.
                wsReturn.length < 30 -> {
                    // Respuesta inválida o de error
                    "{\"message\":\"error\",\"code\":-1}"
                }
                else -> {
                    // Respuesta válida, parsear JSON
                    val info: JSONObject = JSONObject(wsReturn)
                    // getString throws when Data is missing. The catch below then turns that into
                    // null and onNetworkError.
                    val data: String = info.getString("Data")

                    // Descargar el contenido del archivo .zip (que se asume es base64/gzip string)
                    downloadFile(data)
                }
            }
        } catch (ex: Exception) {
            // Captura excepciones de red (XmlPullParserException, IOException, etc.)
            Log.e(TAG, "SOAP Error: ${ex.message}", ex)
            null
        }
    }

    override fun onPostExecute(result: String?) {
        // Muestra el resultado final (el contenido descomprimido o el error)
        if (result != null) {
            onGetSettings.onGetSettings(result)
        } else {
            onGetSettings.onNetworkError()
        }
    }

    /**
     * Descarga el archivo de la URL provista, lo decodifica de Base64, lo descomprime y lo retorna como String.
     *
     * @param fileUrl URL del archivo que contiene la configuración en formato Base64/GZIP.
     * @return El contenido descomprimido del archivo como String, o null en caso de error.
     */
    private fun downloadFile(fileUrl: String): String? {
        // 1. Validación de la URL (requiere protocolo)
        if (!fileUrl.startsWith("http://") && !fileUrl.startsWith("https://")) {
            Log.e(TAG, "Invalid URL: $fileUrl")
            return null
        }

        // A new client is created on every download.
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(fileUrl)
            .build()

        // Uso de use para cerrar automáticamente la respuesta
        return try {
            // use closes the response even when an exception is thrown inside the block.
            client.newCall(request).execute().use { response ->

                // 2. Manejar errores HTTP
                if (!response.isSuccessful) {
                    // This is caught by the IOException branch below, so an HTTP error status
                    // returns null.
                    throw IOException("Unexpected code $response")
                }

                // Obtener el cuerpo de la respuesta como String (contenido Base64)
                val bodyStr = response.body?.string() ?: return null

                // 3. Decodificación Base64
                val decoded = Base64.decode(bodyStr, Base64.DEFAULT)

                // Errors from Base64 decoding or decompression fall into the generic Exception
                // branch and return null.
                val bodyUnzip = CompressUtils.ungzip(decoded)

                val bodyUnzipStr = bodyUnzip

                // Log de depuración
                Log.e("Decoded String", bodyUnzipStr)

                bodyUnzipStr
            }
        } catch (e: IOException) {
            // Manejar excepciones de I/O, red o conexión
            Log.e(TAG, "Error downloading file: ${e.message}", e)
            null
        } catch (e: Exception) {
            // Manejar otras excepciones (ej., conversión de cadena a byte o descompresión)
            Log.e(TAG, "Unexpected error: ${e.message}", e)
            null
        }
    }
}
