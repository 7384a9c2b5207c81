/*
 * Sends analytics events to the analytics service on a background coroutine, so callers return at
 * once. One process-wide instance, reached through the companion, owns both the service and the
 * coroutine scope. Both are built lazily, on the first event. The two overloads differ only in
 * taking a typed event or a raw string.
 */
package com.lorvetor.tappsdk.playable.core.analytics.shared

import android.content.Context
import com.lorvetor.tappsdk.playable.core.analytics.source.AnalyticsEventSource
import com.lorvetor.tappsdk.playable.core.analytics.source.AnalyticsKeySource
import com.lorvetor.tappsdk.playable.core.analytics.source.AnalyticsSource
import com.lorvetor.tappsdk.playable.core.network.analytics.AnalyticsService
import com.lorvetor.tappsdk.playable.core.network.analytics.requests.default
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SharedAnalytics private constructor(): AnalyticsSource<AnalyticsKeySource, AnalyticsEventSource> {

    companion object {
         internal val shared: SharedAnalytics = SharedAnalytics()
    }

    private val service by lazy {
        AnalyticsService.default()
    }

    private val coroutine by lazy {
        CoroutineScope(Dispatchers.IO)
    }

    internal fun event(
        key: AnalyticsKeySource,
        type: String,
        event: AnalyticsEventSource,
        context: Context
    ) {
        // This is fire-and-forget: the caller neither waits for the service call nor sees its
        // outcome.
        coroutine.launch {
            service.event(key, type, event, context)
        }
    }

    internal fun event(
        key: AnalyticsKeySource,
        type: String,
        event: String,
        context: Context
    ) {
        coroutine.launch {
            service.event(key, type, event, context)
        }
    }

}
