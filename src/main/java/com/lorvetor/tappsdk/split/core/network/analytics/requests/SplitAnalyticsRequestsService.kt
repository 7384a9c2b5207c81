/*
 * Sends analytics events to the server. Each overload asks split to build an analytics payload
 * from the type, event name and context, and turns it into a map. It then POSTs that map as the
 * body to the Event endpoint with the widget API header, logs the map and awaits the request body.
 * Failures inside the try block are swallowed, except coroutine cancellation, which is rethrown.
 */
package com.lorvetor.tappsdk.split.core.network.analytics.requests

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.toRequestBody
import com.lorvetor.tappsdk.core.network.http.HTTPHeader
import com.lorvetor.tappsdk.core.network.http.HTTPMethod
import com.lorvetor.tappsdk.split.core.analytics.shared.sources.AnalyticsEventSource
import com.lorvetor.tappsdk.split.core.analytics.shared.sources.AnalyticsKeySource
import com.lorvetor.tappsdk.split.core.environment.SplitEnvironment
import com.lorvetor.tappsdk.split.core.environment.xWidgetApi
import com.lorvetor.tappsdk.split.core.extensions.analytics
import com.lorvetor.tappsdk.split.core.network.analytics.SplitAnalyticsService
import com.lorvetor.tappsdk.split.core.network.analytics.endpoints.SplitAnalyticsEndpoint
import com.lorvetor.tappsdk.split.models.analytics.toMap
import com.lorvetor.tappsdk.split.octopus.global.split
import kotlin.coroutines.cancellation.CancellationException

internal class SplitAnalyticsRequestsService : SplitAnalyticsService {

    /**
     * This is a getter, so the header is read from the environment on every access and an
     * environment change applies to the next request.
     */
    private val xWidgetApi: HTTPHeader get() = SplitEnvironment.xWidgetApi
    private val logger get() = split.logger

    override suspend fun event(key: AnalyticsKeySource, type: String, event: AnalyticsEventSource, context: Context) {
        val analytics = split.analytics(type, event.rawValue, context)
        val analyticsMap = analytics.toMap()
        val request = request(
            endpoint = SplitAnalyticsEndpoint.Event(),
            method = HTTPMethod.POST,
            body = analyticsMap.toRequestBody()
        ).header(xWidgetApi)
        // The session is created before the try block, so an exception thrown by session() itself
        // is not caught here and reaches the caller.
        val listener = session(request)
        try {
            logger.a(
                tag = "Analytics",
                message = analyticsMap.toString(),
                function = "event",
                context = context
            )
            // This awaits the request, and the value it returns is not used.
            listener.requestBody()
        } catch (e: Throwable) {
            // Cancellation is rethrown so a cancelled coroutine stops. Swallowing it would let the
            // coroutine continue as if the send had finished.
            if (e is CancellationException) throw e
        }
    }

    /**
     * Same flow as the overload above, but the event name arrives as a raw string instead of being
     * read from an AnalyticsEventSource's rawValue.
     */
    override suspend fun event(key: AnalyticsKeySource, type: String, event: String, context: Context) {
        val analytics = split.analytics(type, event, context)
        val analyticsMap = analytics.toMap()
        val request = request(
            endpoint = SplitAnalyticsEndpoint.Event(),
            method = HTTPMethod.POST,
            body = analyticsMap.toRequestBody()
        ).header(xWidgetApi)
        val listener = session(request)
        try {
            logger.a(
                tag = "Analytics",
                message = analyticsMap.toString(),
                function = "event",
                context = context
            )
            listener.requestBody()
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
        }
    }

}
