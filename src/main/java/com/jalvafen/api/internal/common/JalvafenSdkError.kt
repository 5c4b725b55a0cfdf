package com.jalvafen.api.internal.common

/**
 * Hard errors: a failed validation ends launchCollect, a failed post ends the session's collection.
 */
enum class JalvafenSdkError {
    INVALID_SESSION,
    INVALID_MERCHANT_ID,
    INVALID_ENVIRONMENT,
    CONTEXT_NOT_SET,
    NO_NETWORK,
    SERVER_ERROR,
}
