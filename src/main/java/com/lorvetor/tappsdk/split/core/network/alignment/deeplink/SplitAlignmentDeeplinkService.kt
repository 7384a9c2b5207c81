/*
 * Declares the service that records deeplink tokens, bound to SplitAlignmentDeeplinkEndpoints. Its
 * single suspend post call sends a token, attributes and parameters, and yields a String.
 */
package com.lorvetor.tappsdk.split.core.network.alignment.deeplink

import android.content.Context
import com.lorvetor.tappsdk.core.network.NetworkService
import com.lorvetor.tappsdk.split.core.network.alignment.deeplink.endpoints.SplitAlignmentDeeplinkEndpoints
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes

/**
 * @suppress
 * */
internal interface SplitAlignmentDeeplinkService: NetworkService<SplitAlignmentDeeplinkEndpoints> {
    /**
     * Left empty so that extensions such as a default() factory can be declared on it.
     */
    companion object {}

    suspend fun post(
        token: String,
        attributes: Attributes?,
        context: Context,
        params: Map<String, Any>
    ): String
}
