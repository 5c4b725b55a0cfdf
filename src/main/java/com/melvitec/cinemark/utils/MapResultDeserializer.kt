/*
 * Builds a MapResult from a JSON object with Code, Message and Data members, where Data may arrive
 * as a nested object or as a string that itself holds JSON; both forms are parsed into MapData
 * with the supplied Gson.
 */
package com.melvitec.cinemark.utils

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.melvitec.cinemark.model.MapData
import com.melvitec.cinemark.model.MapResult
import java.lang.reflect.Type

class MapResultDeserializer(
    private val gson: Gson = Gson()
) : JsonDeserializer<MapResult> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MapResult {
        // json must be a non-null JSON object containing Code, otherwise the !! or the asInt call
        // on a missing member throws.
        val obj = json!!.asJsonObject

        return MapResult().apply {
            code = obj.get("Code").asInt
            message = obj.get("Message")?.asString

            // "Data" may come either as an object or as a JSON-encoded string
            val dataEl = obj.get("Data")
            data = when {
                dataEl == null || dataEl.isJsonNull -> null
                dataEl.isJsonObject ->
                    gson.fromJson(dataEl, MapData::class.java)

                dataEl.isJsonPrimitive -> {
                    val parsed = dataEl.asString
                    // A string that does not parse as MapData leaves data null instead of failing
                    // the whole result.
                    try {
                        gson.fromJson(parsed, MapData::class.java)
                    } catch (_: Exception) { null }
                }

                else -> null
            }
        }
    }
}
