package com.melvitec.cinemark

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object EncriptadoUtil {

    private const val SECRET_KEY = "REPLACE_ME_KEY16"
    private const val PREFERENCES_NAME = "ValoresEncriptados"
    private const val API_USER_KEY = "api_user"
    private const val API_KEY_KEY = "api_key"

    fun guardarCredenciales(context: Context, apiUser: String, apiKey: String) {
        try {
            val cipher = obtenerCipher(Cipher.ENCRYPT_MODE)

            val encryptedApiUser = cipher.doFinal(apiUser.toByteArray())
            val encryptedApiKey = cipher.doFinal(apiKey.toByteArray())

            val apiUserBase64 = Base64.encodeToString(encryptedApiUser, Base64.DEFAULT)
            val apiKeyBase64 = Base64.encodeToString(encryptedApiKey, Base64.DEFAULT)

            val prefs: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putString(API_USER_KEY, apiUserBase64)
            editor.putString(API_KEY_KEY, apiKeyBase64)
            editor.apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun obtenerCredenciales(context: Context): Credenciales? {
        return try {
            val cipher = obtenerCipher(Cipher.DECRYPT_MODE)
            val prefs: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            val encryptedApiUserBase64 = prefs.getString(API_USER_KEY, "")!!
            val encryptedApiKeyBase64 = prefs.getString(API_KEY_KEY, "")!!

            val decryptedApiUser = String(cipher.doFinal(Base64.decode(encryptedApiUserBase64, Base64.DEFAULT)))
            val decryptedApiKey = String(cipher.doFinal(Base64.decode(encryptedApiKeyBase64, Base64.DEFAULT)))

            Credenciales(decryptedApiUser, decryptedApiKey)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun obtenerCipher(modo: Int): Cipher {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        val secretKeySpec = SecretKeySpec(SECRET_KEY.toByteArray(), "AES")
        cipher.init(modo, secretKeySpec)
        return cipher
    }

    class Credenciales(val apiUser: String, val apiKey: String)
}
