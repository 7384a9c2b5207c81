/*
 * No-op AnalyticsService whose two event overloads return at once without building a request, so
 * callers get the same interface with no network traffic.
 */
package com.lorvetor.tappsdk.playable.core.network.analytics.mocks

import android.content.Context

import com.lorvetor.tappsdk.playable.core.analytics.source.AnalyticsEventSource
import com.lorvetor.tappsdk.playable.core.analytics.source.AnalyticsKeySource
import com.lorvetor.tappsdk.playable.core.network.analytics.AnalyticsService

class AnalyticsMockService : AnalyticsService {
    override suspend fun event(key: AnalyticsKeySource, type: String, event: AnalyticsEventSource, context: Context) {}
    override suspend fun event(key: AnalyticsKeySource, type: String, event: String, context: Context) {}
}
