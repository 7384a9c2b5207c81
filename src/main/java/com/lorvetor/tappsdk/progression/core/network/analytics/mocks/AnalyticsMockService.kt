/*
 * Implements AnalyticsService with two event overloads whose bodies are empty. Calls complete at
 * once, with no network request and nothing stored, so it can be used where the interface is
 * needed without sending events.
 */
package com.lorvetor.tappsdk.progression.core.network.analytics.mocks

import android.content.Context
import com.lorvetor.tappsdk.progression.core.analytics.shared.source.AnalyticsEventSource
import com.lorvetor.tappsdk.progression.core.analytics.shared.source.AnalyticsKeySource
import com.lorvetor.tappsdk.progression.core.network.analytics.AnalyticsService

internal class AnalyticsMockService: AnalyticsService {

    override suspend fun event(key: AnalyticsKeySource, type: String, event: String, context: Context) {
    }

    override suspend fun event(key: AnalyticsKeySource, type: String, event: AnalyticsEventSource, context: Context) {
    }
}
