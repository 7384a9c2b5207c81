/*
 * Sends batches of logger entries to the Playable logging endpoint. send puts the entries in a
 * JSON object under the key "logs" and builds a POST request. It attaches the widget API header
 * and a bearer token taken from the context, then passes the request to session and calls
 * requestBody. No state is kept between sends.
 */
package com.lorvetor.tappsdk.playable.core.network.logger.requests

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toJsonValue
import com.lorvetor.tappsdk.core.extensions.toRequestBody
import com.lorvetor.tappsdk.core.logger.entry.LoggerEntry
import com.lorvetor.tappsdk.core.network.http.HTTPHeader
import com.lorvetor.tappsdk.core.network.http.HTTPMethod
import com.lorvetor.tappsdk.core.network.logger.LoggerService
import com.lorvetor.tappsdk.core.network.logger.loggerToken
import com.lorvetor.tappsdk.playable.core.environment.PlayableEnvironment
import com.lorvetor.tappsdk.playable.core.environment.xWidgetApi
import com.lorvetor.tappsdk.progression.core.network.logger.endpoints.LoggerEndpoint
import org.json.JSONException

internal class LoggerRequestsService : LoggerService {

    /**
     * This is a getter rather than a stored value, so each request picks up the header
     * PlayableEnvironment holds at that moment.
     */
    private val xWidgetApi: HTTPHeader
        get() = PlayableEnvironment.xWidgetApi

    /**
     * The token is read from the context on every call, so a changed token applies to the next
     * send.
     */
    private fun authorization(context: Context) = HTTPHeader(field = "Authorization", value = "Bearer ${context.loggerToken}")

    @Throws(JSONException::class)
    override suspend fun send(entries: List<LoggerEntry>, context: Context) {
        session(
            request(
                endpoint = LoggerEndpoint.Send(),
                method = HTTPMethod.POST,
                body = mapOf("logs" to entries.toJsonValue()).toRequestBody()
            )
                .header(xWidgetApi)
                .header(authorization(context))
        )
            .requestBody()
    }
}
