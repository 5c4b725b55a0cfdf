/*
 * Keeps an API user and key in private SharedPreferences, encrypted with AES-GCM under a key fixed
 * in the class. Saving encrypts each string, joins IV and ciphertext, Base64-encodes the bytes and
 * writes both entries in one edit, and reading undoes those steps in reverse. Failures are only
 * printed: saving then writes nothing, and reading returns null.
 */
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
    /**
     * GCM nonce size in bytes. descifrar treats the first 12 bytes as the IV and the rest as
     * ciphertext plus its 16-byte tag, so a 5-byte value is stored as 12 + 5 + 16 = 33 bytes.
     */
    private const val IV_LENGTH = 12

    fun guardarCredenciales(context: Context, apiUser: String, apiKey: String) {
        try {
            val encryptedApiUser = cifrar(apiUser)
            val encryptedApiKey = cifrar(apiKey)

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
            // When nothing was saved, the decoded data is too short to hold an IV, so decryption
            // throws and the catch returns null.
            val encryptedApiUserBase64 = prefs.getString(API_USER_KEY, "")!!
            val encryptedApiKeyBase64 = prefs.getString(API_KEY_KEY, "")!!

            val decryptedApiUser = descifrar(Base64.decode(encryptedApiUserBase64, Base64.DEFAULT))
            val decryptedApiKey = descifrar(Base64.decode(encryptedApiKeyBase64, Base64.DEFAULT))

            Credenciales(decryptedApiUser, decryptedApiKey)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /** Each value gets its own cipher and random IV, stored ahead of the ciphertext. */
    private fun cifrar(texto: String): ByteArray =
        obtenerCipher(Cipher.ENCRYPT_MODE).let { it.iv + it.doFinal(texto.toByteArray()) }

    /**
     * An altered entry or a different key fails the GCM tag check in doFinal, which also ends in
     * null from obtenerCredenciales.
     */
    private fun descifrar(datos: ByteArray): String =
        String(obtenerCipher(Cipher.DECRYPT_MODE, datos).doFinal(datos, IV_LENGTH, datos.size - IV_LENGTH))

    /** Encrypting draws a fresh IV; decrypting reads it from the start of [datos]. */
    private fun obtenerCipher(modo: Int, datos: ByteArray? = null): Cipher {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The key is the constant's encoded bytes, so their count must be a valid AES key length
        // (16, 24 or 32), or init throws.
        val secretKeySpec = SecretKeySpec(SECRET_KEY.toByteArray(), "AES")
        // Null parameters in encrypt mode let the provider choose a random IV, which cifrar reads
        // back through cipher.iv.
        cipher.init(modo, secretKeySpec, datos?.let { GCMParameterSpec(128, it, 0, IV_LENGTH) })
        return cipher
    }

    fun borrarCredenciales(context: Context) {
        // Clears every entry in this preferences file, not only the two credential keys.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().apply()
    }

    class Credenciales(val apiUser: String, val apiKey: String)
}
