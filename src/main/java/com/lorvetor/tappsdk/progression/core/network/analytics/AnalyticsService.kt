/*
 * Network service contract over AnalyticsEndpoint for sending analytics events. Both suspend event
 * overloads take a key source, a type string and a Context. They differ only in whether the event
 * is a plain String or an AnalyticsEventSource.
 */
package com.lorvetor.tappsdk.progression.core.network.analytics

import android.content.Context
import com.lorvetor.tappsdk.core.network.NetworkService
import com.lorvetor.tappsdk.progression.core.analytics.shared.source.AnalyticsEventSource
import com.lorvetor.tappsdk.progression.core.analytics.shared.source.AnalyticsKeySource
import com.lorvetor.tappsdk.progression.core.network.analytics.endpoints.AnalyticsEndpoint

internal interface AnalyticsService : NetworkService<AnalyticsEndpoint> {

    /**
     * The empty companion object lets extension functions be declared on
     * AnalyticsService.Companion.
     */
    companion object {}

    suspend fun event(key: AnalyticsKeySource, type: String, event: String, context: Context)
    suspend fun event(key: AnalyticsKeySource, type: String, event: AnalyticsEventSource, context: Context)
}
