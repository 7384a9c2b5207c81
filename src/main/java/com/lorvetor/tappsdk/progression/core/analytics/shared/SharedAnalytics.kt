/*
 * Sends analytics events to an AnalyticsService from one shared instance. Each event overload
 * launches an IO coroutine and returns at once, and a mutex lets only one service call run at a
 * time. The two overloads differ only in whether the event is an AnalyticsEventSource or a String.
 */
package com.lorvetor.tappsdk.progression.core.analytics.shared

import android.content.Context
import com.lorvetor.tappsdk.progression.core.analytics.shared.source.AnalyticsEventSource
import com.lorvetor.tappsdk.progression.core.analytics.shared.source.AnalyticsKeySource
import com.lorvetor.tappsdk.progression.core.analytics.shared.source.AnalyticsSource
import com.lorvetor.tappsdk.progression.core.network.analytics.AnalyticsService
import com.lorvetor.tappsdk.progression.core.network.analytics.requests.default
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SharedAnalytics private constructor() :
    AnalyticsSource<AnalyticsKeySource, AnalyticsEventSource> {

    /**
     * Keeps service calls from overlapping, but launched coroutines may reach the lock in any
     * order, so send order can differ from call order.
     */
    private val mutex = Mutex()
    private val coroutine = CoroutineScope(Dispatchers.IO)
    /**
     * Built on first use, inside whichever coroutine sends the first event.
     */
    private val service by lazy { AnalyticsService.default() }

    internal fun event(
        key: AnalyticsKeySource,
        type: String,
        event: AnalyticsEventSource,
        context: Context
    ) {
        // The caller is not told when or whether the send finishes.
        coroutine.launch {
            mutex.withLock { service.event(key, type, event, context) }
        }
    }

    internal fun event(
        key: AnalyticsKeySource,
        type: String,
        event: String,
        context: Context
    ) {
        coroutine.launch {
            mutex.withLock { service.event(key, type, event, context) }
        }
    }

    companion object {
        /**
         * The constructor is private, so this is the only instance.
         */
        internal val shared = SharedAnalytics()
    }
}
