/*
 * Sends deep-link parameters to the record endpoint. It builds a POST request whose body is the
 * serialized params, attaches the widget API header, and executes it through session.
 */
package com.lorvetor.tappsdk.playable.core.network.deeplink.requests

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.toRequestBody
import com.lorvetor.tappsdk.core.network.http.HTTPHeader
import com.lorvetor.tappsdk.core.network.http.HTTPMethod
import com.lorvetor.tappsdk.playable.core.environment.PlayableEnvironment
import com.lorvetor.tappsdk.playable.core.environment.xWidgetApi
import com.lorvetor.tappsdk.playable.core.network.deeplink.DeepLinkService
import com.lorvetor.tappsdk.playable.core.network.deeplink.endpoints.DeepLinkEndpoint

import okhttp3.ResponseBody

class DeepLinkRequestsService : DeepLinkService {
    /**
     * A getter, so the header is read from PlayableEnvironment again on every request.
     */
    private val xWidgetApi: HTTPHeader get() = PlayableEnvironment.xWidgetApi

    /**
     * requestBody() is called on the result, but the run block returns the caller's token
     * unchanged rather than anything from the response.
     */
    override suspend fun post(token: String, context: Context, params: Map<String, Any?>): String {
        return session(
            request(DeepLinkEndpoint.Post(), HTTPMethod.POST, params.toRequestBody())
                .header(xWidgetApi)
        )
            .requestBody()
            .run { token }
    }
}
