/*
 * Sends analytics events over HTTP. Each overload builds an Analytics.Data payload through data(),
 * turns it into a map, and posts that map as the body to the Event endpoint with the widget API
 * header. It then logs the map and runs the session. The two overloads differ only in where the
 * event name comes from: a plain string, or the rawValue of an AnalyticsEventSource.
 */
package com.lorvetor.tappsdk.playable.core.network.analytics.requests

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.toRequestBody
import com.lorvetor.tappsdk.core.network.http.HTTPMethod
import com.lorvetor.tappsdk.playable.core.analytics.source.AnalyticsEventSource
import com.lorvetor.tappsdk.playable.core.analytics.source.AnalyticsKeySource
import com.lorvetor.tappsdk.playable.core.environment.PlayableEnvironment
import com.lorvetor.tappsdk.playable.core.environment.xWidgetApi
import com.lorvetor.tappsdk.playable.core.network.analytics.AnalyticsService
import com.lorvetor.tappsdk.playable.core.network.analytics.endpoints.AnalyticsEndpoint
import com.lorvetor.tappsdk.playable.models.analytics.toMap
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import kotlin.coroutines.cancellation.CancellationException

internal class AnalyticsRequestsService : AnalyticsService {
    /**
     * Read again on every access, so a change of environment applies to the next event sent.
     */
    private val xWidgetApi get() = PlayableEnvironment.xWidgetApi
    private val logger get() = playable.logger

    override suspend fun event(key: AnalyticsKeySource, type: String, event: String, context: Context) {
        val data =  data(type, event, context)
        val map = data.toMap()

        val request = this.request(AnalyticsEndpoint.Event(), HTTPMethod.POST, map.toRequestBody())
        val session = this.session(request.header(xWidgetApi))

        // Analytics failures are ignored.
        try {
            // Logging happens before the send, so an event is logged even when the request then
            // fails.
            logger.a("Analytics", map.toString(), "event", context)
            session.requestBody()
        } catch (e: Throwable) {
            // Cancellation is rethrown so the calling coroutine still stops; every other error,
            // from the request or from logging, is swallowed.
            if (e is CancellationException) throw e
        }
    }

    /**
     * Follows the same path as the string overload, with the event name taken from
     * source.rawValue.
     */
    override suspend fun event(key: AnalyticsKeySource, type: String, source: AnalyticsEventSource, context: Context) {
        val data = data(type, source.rawValue, context)
        val map = data.toMap()

        val request = this.request(AnalyticsEndpoint.Event(), HTTPMethod.POST, map.toRequestBody())
        val session = this.session(request.header(xWidgetApi))

        // Analytics failures are ignored.
        try {
            logger.a("Analytics", map.toString(), "event", context)
            session.requestBody()
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
        }
    }

}
