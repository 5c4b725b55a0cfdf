package com.jalvafen.api.internal.analytics.helpers

import android.content.Context

import com.jalvafen.api.internal.analytics.interfaces.ConfigurationValidator
import com.jalvafen.api.internal.common.JalvafenSdkError
import com.jalvafen.api.internal.data.utils.RemoteNetworkChecker
import com.jalvafen.api.internal.utils.Utils

/**
 * Implementation of the [ConfigurationValidator] interface to validate
 * the configuration parameters required for analytics data collection.
 */
class ConfigurationValidatorImpl : ConfigurationValidator {
    /**
     * ENVIRONMENT_UNKNOWN is not in the accepted list, so passing it fails validation.
     */
    companion object {
        const val ENVIRONMENT_UNKNOWN = 0
        const val ENVIRONMENT_TEST = 1
        const val ENVIRONMENT_PRODUCTION = 2
        const val ENVIRONMENT_QA = 999999
    }
    /**
     * Validates the configuration parameters required for analytics data collection.
     *
     * This method checks the validity of the provided URL, environment, merchant ID,
     * and session ID. Additionally, it verifies that a context is set and that there
     * is an active network connection.
     *
     * @param url The endpoint URL for data collection. It should be a valid regex format.
     * @param environment The environment for data collection: 1 for test, 2 for production, 999999 for QA.
     * @param merchantId The merchant ID, which must be a valid regex format.
     * @param sessionId The session ID, which must be a valid regex format.
     * @param context The application context, which must not be null.
     *
     * @return A [JalvafenSdkError] if any validation fails; otherwise, null is returned to indicate success.
     */
    override fun validate(
        url: String?,
        environment: Int?,
        merchantId: String?,
        sessionId: String?,
        context: Context?
    ): JalvafenSdkError? {
        // Checks run top to bottom and only the first failure is returned. A malformed or null URL
        // reports INVALID_ENVIRONMENT, the same code as a bad environment.
        return when {
            url == null || !Utils.validateRegexURL(url) -> JalvafenSdkError.INVALID_ENVIRONMENT
            // A null environment is not in the list either, so it also fails here.
            !listOf(ENVIRONMENT_PRODUCTION, ENVIRONMENT_TEST, ENVIRONMENT_QA).contains(environment) -> JalvafenSdkError.INVALID_ENVIRONMENT
            merchantId == null || !Utils.validateRegexMerchantId(merchantId) -> JalvafenSdkError.INVALID_MERCHANT_ID
            sessionId == null || !Utils.validateRegexSessionId(sessionId) -> JalvafenSdkError.INVALID_SESSION
            context == null -> JalvafenSdkError.CONTEXT_NOT_SET
            // Kept last: it needs the non-null context checked above and reads live device state,
            // so format errors are reported without it.
            RemoteNetworkChecker.deviceIsOffline(context) -> JalvafenSdkError.NO_NETWORK
            else -> null // No error, validation passed
        }
    }
}
