/*
 * Declares the deep-link network contract: a suspending post that sends a token, Context and
 * parameters and yields a String.
 */
package com.lorvetor.tappsdk.playable.core.network.deeplink

import android.content.Context

import com.lorvetor.tappsdk.core.network.NetworkService
import com.lorvetor.tappsdk.playable.core.network.deeplink.endpoints.DeepLinkEndpoint

interface DeepLinkService : NetworkService<DeepLinkEndpoint> {
    suspend fun post(token: String, context: Context, params: Map<String, Any?>): String

    /**
     * Empty companion so factory extensions such as default() can be called on the interface.
     */
    companion object
}
