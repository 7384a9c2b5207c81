/*
 * Sends logger entries as one POST to the logger Send endpoint, with the whole list as the body
 * and two headers: the widget API header and a bearer token read from the Context. Unlike the
 * analytics service, it catches nothing, so any failure from the request reaches the caller of
 * send.
 */
package com.lorvetor.tappsdk.progression.core.network.logger.requests

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.toRequestBody
import com.lorvetor.tappsdk.core.logger.entry.LoggerEntry
import com.lorvetor.tappsdk.core.network.http.HTTPHeader
import com.lorvetor.tappsdk.core.network.http.HTTPMethod
import com.lorvetor.tappsdk.core.network.logger.LoggerService
import com.lorvetor.tappsdk.core.network.logger.loggerToken
import com.lorvetor.tappsdk.progression.core.environment.ProgressionEnvironment
import com.lorvetor.tappsdk.progression.core.environment.xWidgetApi
import com.lorvetor.tappsdk.progression.core.network.logger.endpoints.LoggerEndpoint

internal class LoggerRequestsService : LoggerService {

    /**
     * Read from ProgressionEnvironment on each access, so every send uses the current value.
     */
    private val xWidgetApi: HTTPHeader
        get() = ProgressionEnvironment.xWidgetApi

    /**
     * The app's logger token, the same on every request, added after the widget API header.
     */
    private fun authorization(context: Context) = HTTPHeader("Authorization", "Bearer ${context.loggerToken}")

    override suspend fun send(entries: List<LoggerEntry>, context: Context) {
        session(
            request(LoggerEndpoint.Send(), HTTPMethod.POST, entries.toRequestBody())
                .header(xWidgetApi)
                .header(authorization(context))
        ).requestBody()
    }
}
