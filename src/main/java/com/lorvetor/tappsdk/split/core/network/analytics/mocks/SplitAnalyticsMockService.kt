/*
 * A no-op analytics service. Both event overloads take the same arguments as the network-backed
 * implementation, but they return at once without building, logging or sending anything. This lets
 * callers depend on the interface without making network traffic.
 */
package com.lorvetor.tappsdk.split.core.network.analytics.mocks

import android.content.Context

import com.lorvetor.tappsdk.split.core.analytics.shared.sources.AnalyticsEventSource
import com.lorvetor.tappsdk.split.core.analytics.shared.sources.AnalyticsKeySource
import com.lorvetor.tappsdk.split.core.network.analytics.SplitAnalyticsService

internal class SplitAnalyticsMockService : SplitAnalyticsService {

    override suspend fun event(key: AnalyticsKeySource, type: String, event: AnalyticsEventSource, context: Context) {
    }

    override suspend fun event(key: AnalyticsKeySource, type: String, event: String, context: Context) {
    }

}
