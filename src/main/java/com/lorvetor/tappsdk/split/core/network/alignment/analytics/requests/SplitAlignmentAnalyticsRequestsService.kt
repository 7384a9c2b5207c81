/*
 * Sends analytics events to the alignment analytics endpoint. Each overload builds the event map
 * with global.analytics, posts it as the request body, and adds a widget API key header. It then
 * logs the map and sends the request. Send failures other than coroutine cancellation are
 * swallowed, so analytics does not interrupt the caller.
 */
package com.lorvetor.tappsdk.split.core.network.alignment.analytics.requests

import android.content.Context
import kotlin.coroutines.cancellation.CancellationException
import com.lorvetor.tappsdk.core.extensions.toRequestBody
import com.lorvetor.tappsdk.core.extensions.unknown
import com.lorvetor.tappsdk.core.network.http.HTTPHeader
import com.lorvetor.tappsdk.core.network.http.HTTPMethod
import com.lorvetor.tappsdk.split.core.analytics.shared.sources.AnalyticsEventSource
import com.lorvetor.tappsdk.split.core.analytics.shared.sources.AnalyticsKeySource
import com.lorvetor.tappsdk.split.core.extensions.analytics
import com.lorvetor.tappsdk.split.core.network.alignment.analytics.SplitAlignmentAnalyticsService
import com.lorvetor.tappsdk.split.core.network.alignment.analytics.endpoints.SplitAlignmentAnalyticsEndpoint
import com.lorvetor.tappsdk.split.models.analytics.toMap
import com.lorvetor.tappsdk.split.octopus.global.split
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

internal class SplitAlignmentAnalyticsRequestsService(
    val global: GlobalSplitAlignment
): SplitAlignmentAnalyticsService {

    // MARK: Logger
    private val logger get() = split.logger

    // MARK: Event
    override suspend fun event(key: AnalyticsKeySource, type: String, event: String, context: Context) {
        // The same map is serialized as the body and logged below, so the log line matches the
        // payload.
        val events = global.analytics(type, event, context).toMap()
        // If no attributes are registered for this context, the X-Widget-API-Key header uses
        // String.unknown, and the request is still sent.
        val request = request(SplitAlignmentAnalyticsEndpoint.Event(), HTTPMethod.POST, events.toRequestBody())
            .header(global.attributes[context]?.xWidgetApi() ?: HTTPHeader("X-Widget-API-Key", String.unknown))
        // The request and session are built outside the try, so an exception while building them
        // reaches the caller.
        val session =
            session(request)
        // Analytics failures are ignored
        try {
            // Logging happens before sending, so the event is logged even when the send fails.
            logger.a("Analytics", events.toString(), "event", context)
            session.requestBody()
        } catch (e: Throwable) {
            // Cancellation is rethrown so the calling coroutine still cancels; any other Throwable
            // from logging or sending is dropped.
            if (e is CancellationException) throw e
        }
    }

    override suspend fun event(key: AnalyticsKeySource, type: String, event: AnalyticsEventSource, context: Context) {
        // This has the same flow as the string overload, using the event source's rawValue as the
        // event name.
        val events = global.analytics(type, event.rawValue, context).toMap()
        val request = request(SplitAlignmentAnalyticsEndpoint.Event(), HTTPMethod.POST, events.toRequestBody())
            .header(global.attributes[context]?.xWidgetApi() ?: HTTPHeader("X-Widget-API-Key", String.unknown))
        val session =
            session(request)
        // Analytics failures are ignored
        try {
            logger.a("Analytics", events.toString(), "event", context)
            session.requestBody()
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
        }
    }

}
