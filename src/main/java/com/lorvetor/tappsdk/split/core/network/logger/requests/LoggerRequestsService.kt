/*
 * Builds and sends one POST request that carries a batch of logger entries to the logger Send
 * endpoint. The entries become a JSON body under a single "logs" field, and two headers are
 * attached. The built request is then passed to session and sent with requestBody.
 */
package com.lorvetor.tappsdk.split.core.network.logger.requests

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toJsonValue
import com.lorvetor.tappsdk.core.extensions.toRequestBody
import com.lorvetor.tappsdk.core.logger.entry.LoggerEntry
import com.lorvetor.tappsdk.core.network.http.HTTPHeader
import com.lorvetor.tappsdk.core.network.http.HTTPMethod
import com.lorvetor.tappsdk.core.network.logger.LoggerService
import com.lorvetor.tappsdk.core.network.logger.loggerToken
import com.lorvetor.tappsdk.progression.core.network.logger.endpoints.LoggerEndpoint
import com.lorvetor.tappsdk.split.core.environment.SplitEnvironment
import com.lorvetor.tappsdk.split.core.environment.xWidgetApi
import org.json.JSONException

/**
 * Sends batched logger entries to the Send endpoint. Both headers are read again on every call, so
 * every call takes their current values.
 */
internal class LoggerRequestsService : LoggerService {
    private val xWidgetApi: HTTPHeader
        get() = SplitEnvironment.xWidgetApi

    /**
     * The header value is "Bearer " followed by the token read from the given context, so the
     * token depends on which context the caller passes.
     */
    private fun authorization(context: Context) = HTTPHeader(
        "Authorization",
        "Bearer ${context.loggerToken}"
    )

    /// ---------------- Send ---------------

    @Throws(JSONException::class)
    override suspend fun send(
        entries: List<LoggerEntry>,
        context: Context
    ) {
        // No check is made for an empty entries list, so the request is built and sent for any
        // input. Exceptions from building or sending are not caught and reach the caller.
        request(
            endpoint = LoggerEndpoint.Send(),
            method = HTTPMethod.POST,
            body = mapOf("logs" to entries.toJsonValue()).toRequestBody()
        ).header(xWidgetApi)
            .header(authorization(context))
            .let {
                session(it).requestBody()
            }
    }
}
