/*
 * Encrypts a string with AES-CBC under a key derived from the stored session token, and returns it
 * in a text form that carries its own IV. GetKeyFromSessionToken and GetIVFromSessionToken both
 * hash the token with SHA-256 and take slices of the 32-byte digest. EncryptString does the cipher
 * work and Base64-joins the ciphertext and IV with "|". RespuestaFinal ties these together: it
 * reads the token from the "cmkPrefs" preferences, derives the key, draws a fresh random 16-byte
 * IV and encrypts.
 */
package com.melvitec.cinemark.utils

import android.content.Context
import com.melvitec.cinemark.CoreApplication

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object SessionTokenEncriptado {

    fun GetKeyFromSessionToken(sessionToken: String): ByteArray? {
        var key: ByteArray? = null
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            val enc = digest.digest(sessionToken.toByteArray(Charset.forName("UTF-8")))
            // Simply use the first 32 bytes
            key = ByteArray(32)
            // A SHA-256 digest is exactly 32 bytes long, so this copy takes the whole digest as a
            // 256-bit AES key.
            System.arraycopy(enc, 0, key, 0, 32)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return key
    }

    fun GetIVFromSessionToken(sessionToken: String): ByteArray? {
        var key: ByteArray? = null
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            val enc = digest.digest(sessionToken.toByteArray(Charset.forName("UTF-8")))
            // Simply use the last 16 bytes
            key = ByteArray(16)
            // This copies digest bytes 16 through 31, giving the 16-byte length that AES-CBC
            // requires for an IV.
            System.arraycopy(enc, 16, key, 0, 16)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return key
    }

    fun EncryptString(plainText: String, key: ByteArray?, iv: ByteArray?): String? {
        try {
            // With PKCS5 padding, the ciphertext is the UTF-8 length rounded up to the next
            // multiple of 16 bytes. For example, 20 bytes becomes 32 and 16 bytes also becomes 32.
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            val keySpec = SecretKeySpec(key, "AES")
            val ivSpec = IvParameterSpec(iv)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)

            var ciphertext = cipher.doFinal(plainText.toByteArray(Charset.forName("UTF-8")));

            // The output has the form "<ciphertext>|<iv>", both Base64 encoded, so the receiver
            // can split on "|" to recover the IV for decryption.
            return Base64.getEncoder().encodeToString(ciphertext) + "|" + Base64.getEncoder().encodeToString(iv)
        } catch (e: Exception) {
            // Any failure lands here, such as a null key or IV, or a key that is not 16, 24 or 32
            // bytes long, and the method then returns null.
            e.printStackTrace()
        }
        return null
    }

    fun RespuestaFinal(textoPlano: String): String {
        var settings = CoreApplication.appContext.getSharedPreferences("cmkPrefs", Context.MODE_PRIVATE);
        // If no token is stored, the default empty string is hashed in its place, so a key is
        // still produced.
        var sessionToken = settings.getString("sessionToken", "")!!

        var KEY = GetKeyFromSessionToken(sessionToken);
        var IV = ByteArray(16)
        SecureRandom().nextBytes(IV)
        // The `!!` turns a null result from EncryptString into a NullPointerException for the
        // caller.
        return EncryptString(textoPlano, KEY, IV)!!;
    }

}
