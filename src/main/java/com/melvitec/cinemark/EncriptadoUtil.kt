package com.melvitec.cinemark

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object EncriptadoUtil {

    private const val SECRET_KEY = "REPLACE_ME_KEY16"
    private const val PREFERENCES_NAME = "ValoresEncriptados"
    private const val API_USER_KEY = "api_user"
    private const val API_KEY_KEY = "api_key"
    private const val IV_LENGTH = 12

    fun guardarCredenciales(context: Context, apiUser: String, apiKey: String) {
        try {
            // Each value gets its own cipher and random IV, stored ahead of the ciphertext.
            val encryptedApiUser = obtenerCipher(Cipher.ENCRYPT_MODE).let { it.iv + it.doFinal(apiUser.toByteArray()) }
            val encryptedApiKey = obtenerCipher(Cipher.ENCRYPT_MODE).let { it.iv + it.doFinal(apiKey.toByteArray()) }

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
            val prefs: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            val encryptedApiUserBase64 = prefs.getString(API_USER_KEY, "")!!
            val encryptedApiKeyBase64 = prefs.getString(API_KEY_KEY, "")!!

            val encryptedApiUser = Base64.decode(encryptedApiUserBase64, Base64.DEFAULT)
            val encryptedApiKey = Base64.decode(encryptedApiKeyBase64, Base64.DEFAULT)
            val decryptedApiUser = String(obtenerCipher(Cipher.DECRYPT_MODE, encryptedApiUser).doFinal(encryptedApiUser, IV_LENGTH, encryptedApiUser.size - IV_LENGTH))
            val decryptedApiKey = String(obtenerCipher(Cipher.DECRYPT_MODE, encryptedApiKey).doFinal(encryptedApiKey, IV_LENGTH, encryptedApiKey.size - IV_LENGTH))

            Credenciales(decryptedApiUser, decryptedApiKey)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** Encrypting draws a fresh IV; decrypting reads it from the start of [datos]. */
    private fun obtenerCipher(modo: Int, datos: ByteArray? = null): Cipher {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val secretKeySpec = SecretKeySpec(SECRET_KEY.toByteArray(), "AES")
        cipher.init(modo, secretKeySpec, datos?.let { GCMParameterSpec(128, it, 0, IV_LENGTH) })
        return cipher
    }

    fun borrarCredenciales(context: Context) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().apply()
    }

    class Credenciales(val apiUser: String, val apiKey: String)
}
