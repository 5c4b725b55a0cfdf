package com.jalvafen.api.internal.utils

import java.nio.charset.StandardCharsets
import java.security.MessageDigest

internal object HashUtils {
    /**
     * convertToSha256Hash: Convert any String into sha256-hashed String
     *
     * @param rawString String value
     * @return String hashed String/ null
     */
    fun convertToSha256Hash(rawString: String): String? {
        // Any exception from the digest returns null instead of propagating to the caller.
        return try {
            val digest = MessageDigest.getInstance("SHA256").digest(rawString.toByteArray(StandardCharsets.UTF_8))
            val sha256Str = StringBuilder()
            for (element in digest) {
                // OR with 0x100 forces three hex digits and substring(1, 3) keeps the last two, so
                // byte 0x0a gives "0a", not "a".
                sha256Str.append(Integer.toHexString(element.toInt() and 0xff or 0x100).substring(1, 3))
            }

            sha256Str.toString()
        } catch (ex: Exception) {
            null
        }
    }
}
