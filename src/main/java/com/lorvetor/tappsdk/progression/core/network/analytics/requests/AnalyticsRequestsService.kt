/*
 * Sends analytics events as POST requests to the event endpoint, building each body from data()
 * and adding the widget API header. Both event overloads take the same path, and the second passes
 * the source's rawValue as the event name. Any error other than cancellation is swallowed, so a
 * failed send never reaches the caller.
 */
package com.lorvetor.tappsdk.progression.core.network.analytics.requests

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.toRequestBody
import com.lorvetor.tappsdk.core.network.http.HTTPHeader
import com.lorvetor.tappsdk.core.network.http.HTTPMethod
import com.lorvetor.tappsdk.progression.core.analytics.shared.source.AnalyticsEventSource
import com.lorvetor.tappsdk.progression.core.analytics.shared.source.AnalyticsKeySource
import com.lorvetor.tappsdk.progression.core.environment.ProgressionEnvironment
import com.lorvetor.tappsdk.progression.core.environment.xWidgetApi
import com.lorvetor.tappsdk.progression.core.network.analytics.AnalyticsService
import com.lorvetor.tappsdk.progression.core.network.analytics.endpoints.AnalyticsEndpoint
import com.lorvetor.tappsdk.progression.models.analytics.toMap
import kotlin.coroutines.cancellation.CancellationException

internal class AnalyticsRequestsService : AnalyticsService {

    /**
     * A getter rather than a stored value, so each request reads the header from
     * ProgressionEnvironment at the moment it is built.
     */
    private val xWidgetApi: HTTPHeader
        get() = ProgressionEnvironment.xWidgetApi

    override suspend fun event(
        key: AnalyticsKeySource,
        type: String,
        event: String,
        context: Context
    ) {
        val session = session(
            request(AnalyticsEndpoint.Event(), HTTPMethod.POST, data(type, event, context).toMap().toRequestBody())
                .header(xWidgetApi)
        )
        try {
            session.requestBody()
        } catch (e: Throwable) {
            // Rethrowing cancellation keeps the coroutine cancellable; swallowing it here would
            // let a cancelled caller carry on as if nothing happened.
            if (e is CancellationException) throw e
            // Failed analytics requests are ignored
        }
    }

    override suspend fun event(
        key: AnalyticsKeySource,
        type: String,
        source: AnalyticsEventSource,
        context: Context
    ) {
        val session = session(
            request(AnalyticsEndpoint.Event(), HTTPMethod.POST, data(type, source.rawValue,  context).toMap().toRequestBody())
                .header(xWidgetApi)
        )
        try {
            session.requestBody()
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            // Failed analytics requests are ignored
        }
    }
}
