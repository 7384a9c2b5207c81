/*
 * Models the analytics HTTP endpoint. The host is read from the current Split environment on each
 * access, and the single Event case maps to the track path.
 */
package com.lorvetor.tappsdk.split.core.network.analytics.endpoints

import com.lorvetor.tappsdk.core.network.http.HTTPEndpoint
import com.lorvetor.tappsdk.split.core.environment.SplitEnvironment

sealed class SplitAnalyticsEndpoint : HTTPEndpoint {

    override val host: String
        get() = SplitEnvironment.environment.rawValue

    /**
     * The when is exhaustive over the sealed class, so adding a new subclass fails to compile
     * until it gets a path branch here.
     */
    override val path: String
        get() = when (this) {
            is Event -> "/api/analytics/track"
        }

    class Event : SplitAnalyticsEndpoint()

}
