package com.jalvafen.api.internal.analytics.entities

import com.jalvafen.api.internal.data.models.DeviceData
import com.jalvafen.api.internal.data.models.FormSession

/**
 * The `AnalyticsCollectedData` class is used to store collected analytics data.
 */
object AnalyticsCollectedData {

    /**
     * The `screenName` property is used to store the name of the screen visited by the user.
     */
    var screenName: String? = null

    /**
     * The `screenStartTimestamp` property is used to store the value of the screen's session start timestamp.
     */
    var screenStartTimestamp: Long? = 0

    /**
     * The `deviceData` property is used to store the collected device data.
     */
    var deviceData: DeviceData? = null

    /**
     * The `formSession` property is used to store the form session data.
     */
    var formSession: FormSession? = null

    /**
     * The `formSessionId` property is used to store the form session id.
     */
    var formSessionId: String? = null

    /**
     * The `isReadyToCollectAnalytics` property is used to store a boolean, indicating the readiness of the analytics collection.
     */
    var isReadyToCollectAnalytics: Boolean = false

    /**
     * The `isActivityPaused` property is used to store a boolean, indicating the activity paused status.
     */
    var isActivityPaused: Boolean = false

    /**
     * The `deviceDataCollectionStatus` property is used to store the collection status of the device, indicating the collection status(e.g. in progress, failed, completed, not started)
     */
    var deviceDataCollectionStatus = CollectionStatus.NOT_STARTED
}
