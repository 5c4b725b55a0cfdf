/*
 * Groups device data, a form session, a merchant id and a session id into one mutable payload.
 */
package com.jalvafen.api.internal.data.models

data class PostPayLoad(
    var device_data: DeviceData? = null,
    var form_data: FormSession? = null,
    var merchant_id: String? = null,
    var session_id: String? = null
)
