package com.jalvafen.api.internal.analytics.entities

import com.jalvafen.api.internal.common.JalvafenSdkError

/**
 * An enum representing the different status of data collection processes.
 * This helps in tracking the state of the collection and handling any errors.
 */
enum class CollectionStatus(private var status: String) {

    /**
     * Represents the state where the data collection is still in progress.
     */
    IN_PROGRESS("IN_PROGRESS"),

    /**
     * Represents the state where the data collection has failed.
     */
    FAILED("FAILED"),

    /**
     * Represents the state where the data collection has been successfully completed.
     */
    COMPLETED("COMPLETED"),

    /**
     * Represents the state where the data collection has not started yet.
     */
    NOT_STARTED("NOT_STARTED");

    /**
     * Holds an error associated with the failed collection status.
     */
    var error: JalvafenSdkError? = null
}
