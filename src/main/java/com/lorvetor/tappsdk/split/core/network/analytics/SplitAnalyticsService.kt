/*
 * Declares the analytics service contract, combining a NetworkService typed on
 * SplitAnalyticsEndpoint with the shared AnalyticsService. It redeclares the two event overloads,
 * one taking an AnalyticsEventSource and one taking the event as a String.
 */
package com.lorvetor.tappsdk.split.core.network.analytics

import android.content.Context
import com.lorvetor.tappsdk.core.network.NetworkService
import com.lorvetor.tappsdk.split.core.analytics.shared.service.AnalyticsService
import com.lorvetor.tappsdk.split.core.analytics.shared.sources.AnalyticsEventSource
import com.lorvetor.tappsdk.split.core.analytics.shared.sources.AnalyticsKeySource
import com.lorvetor.tappsdk.split.core.network.analytics.endpoints.SplitAnalyticsEndpoint

internal interface SplitAnalyticsService : NetworkService<SplitAnalyticsEndpoint>,
    AnalyticsService {

    override suspend fun event(
        key: AnalyticsKeySource,
        type: String,
        event: AnalyticsEventSource,
        context: Context
    )

    override suspend fun event(
        key: AnalyticsKeySource,
        type: String,
        event: String,
        context: Context
    )

    /**
     * An empty companion gives extension functions, such as a default factory, a receiver to
     * attach to.
     */
    companion object
}
