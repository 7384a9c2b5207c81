package com.lorvetor.tappsdk.split.core.network.alignment.analytics.mocks

import android.content.Context
import com.lorvetor.tappsdk.split.core.analytics.shared.sources.AnalyticsEventSource
import com.lorvetor.tappsdk.split.core.analytics.shared.sources.AnalyticsKeySource
import com.lorvetor.tappsdk.split.core.network.alignment.analytics.SplitAlignmentAnalyticsService

internal class SplitAlignmentAnalyticsMockService: SplitAlignmentAnalyticsService {

    // MARK: Event
    override suspend fun event(key: AnalyticsKeySource, type: String, event: AnalyticsEventSource, context: Context) {
        TODO("Not yet implemented")
    }

    /**
     * The string overload behaves the same as the AnalyticsEventSource one, so callers awaiting
     * either one get NotImplementedError.
     */
    override suspend fun event(key: AnalyticsKeySource, type: String, event: String, context: Context) {
        TODO("Not yet implemented")
    }

    
}
