/*
 * Declares the analytics contract, a network service bound to AnalyticsEndpoint whose two event
 * overloads send one event named either by an AnalyticsEventSource or by a plain string.
 */
package com.lorvetor.tappsdk.playable.core.network.analytics

import android.content.Context

import com.lorvetor.tappsdk.core.network.NetworkService
import com.lorvetor.tappsdk.playable.core.analytics.source.AnalyticsEventSource
import com.lorvetor.tappsdk.playable.core.analytics.source.AnalyticsKeySource
import com.lorvetor.tappsdk.playable.core.network.analytics.endpoints.AnalyticsEndpoint

interface AnalyticsService : NetworkService<AnalyticsEndpoint> {
    /**
     * Empty companion so that factory extensions such as default() can be called on
     * AnalyticsService itself.
     */
    companion object{}

    suspend fun event(key: AnalyticsKeySource, type: String, event: AnalyticsEventSource, context: Context)
    suspend fun event(key: AnalyticsKeySource, type: String, event: String, context: Context)
}
