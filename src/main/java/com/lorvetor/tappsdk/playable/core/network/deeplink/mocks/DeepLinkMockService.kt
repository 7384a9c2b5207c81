/*
 * Supplies a second DeepLinkService implementation with the same post signature, usable wherever
 * the interface is expected.
 */
package com.lorvetor.tappsdk.playable.core.network.deeplink.mocks

import android.content.Context

import com.lorvetor.tappsdk.playable.core.network.deeplink.DeepLinkService

class DeepLinkMockService : DeepLinkService {
    override suspend fun post(
        token: String,
        context: Context,
        params: Map<String, Any?>
    ): String {
        TODO("Not yet implemented")
    }
}
