/*
 * Combines NetworkService over SplitAlignmentAnalyticsEndpoint with AnalyticsService, and
 * re-declares the two event overloads that send alignment analytics events.
 */
package com.lorvetor.tappsdk.split.core.network.alignment.analytics

import android.content.Context
import com.lorvetor.tappsdk.core.network.NetworkService
import com.lorvetor.tappsdk.split.core.analytics.shared.service.AnalyticsService
import com.lorvetor.tappsdk.split.core.analytics.shared.sources.AnalyticsEventSource
import com.lorvetor.tappsdk.split.core.analytics.shared.sources.AnalyticsKeySource
import com.lorvetor.tappsdk.split.core.network.alignment.analytics.endpoints.SplitAlignmentAnalyticsEndpoint

internal interface SplitAlignmentAnalyticsService : NetworkService<SplitAlignmentAnalyticsEndpoint>, AnalyticsService {

    override suspend fun event(
        key: AnalyticsKeySource,
        type: String,
        event: AnalyticsEventSource,
        context: Context
    )

    /**
     * This overload takes the event as a plain string instead of an AnalyticsEventSource.
     */
    override suspend fun event(
        key: AnalyticsKeySource,
        type: String,
        event: String,
        context: Context
    )

    /**
     * The empty companion gives extension functions a SplitAlignmentAnalyticsService.Companion
     * receiver.
     */
    companion object
}
