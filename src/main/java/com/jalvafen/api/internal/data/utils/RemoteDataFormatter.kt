/*
 * Builds a URL-encoded form body: merchant and session IDs first, then every collected entry in
 * sorted key order, and then the soft errors as a single JSON-valued field. Any exception while
 * encoding makes the call return null instead of a partial string.
 */
package com.jalvafen.api.internal.data.utils

import com.jalvafen.api.internal.common.PostKey
import org.json.JSONObject
import java.net.URLEncoder
import java.util.Locale

object RemoteDataFormatter {

    /**
     * Builds the URL-encoded submission body; returns null if any part cannot be encoded.
     */
    fun format(
        dataForSubmission: HashMap<String, String>,
        softErrorsForSubmission: HashMap<String, String>,
        merchantID: String?,
        sessionID: String?
    ): String? {

        val builder = StringBuilder()

        try {
            builder.append(
                String.format(
                    Locale.US,
                    "%s=%s&%s=%s",
                    URLEncoder.encode(PostKey.MERCHANT_ID.toString(), "UTF-8"),
                    URLEncoder.encode(merchantID, "UTF-8"),
                    URLEncoder.encode(PostKey.SESSION_ID.toString(), "UTF-8"),
                    URLEncoder.encode(sessionID, "UTF-8")
                )
            )

            // Sorting gives a stable field order for the same map, e.g. keys "b" and "a" are
            // appended as &a=...&b=....
            val dataKeys = dataForSubmission.keys.sorted()

            for (dataKey in dataKeys) {
                val stringAppend = String.format(
                    "&%s=%s",
                    URLEncoder.encode(dataKey, "UTF-8"),
                    URLEncoder.encode(dataForSubmission[dataKey], "UTF-8")
                )
                builder.append(stringAppend)
            }

            if (softErrorsForSubmission.isNotEmpty()) {
                // All soft errors travel as one field whose value is the JSON text, e.g. {"x":"y"}
                // is sent as %7B%22x%22%3A%22y%22%7D; when the map is empty the field is left out.
                val softErrorsJSONObject = JSONObject(softErrorsForSubmission as Map<String, String>)

                val softErrorAppend = String.format(
                    Locale.US,
                    "&%s=%s",
                    URLEncoder.encode(PostKey.SOFT_ERRORS.toString(), "UTF-8"),
                    URLEncoder.encode(softErrorsJSONObject.toString(), "UTF-8")
                )

                builder.append(softErrorAppend)
            }

        } catch (e: Exception) {
            // A null merchantID or sessionID makes URLEncoder.encode throw, which also lands here.
            return null
        }

        return builder.toString()
    }
}
