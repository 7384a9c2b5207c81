/*
 * Describes the alignment analytics HTTP endpoint: the host comes from the current environment's
 * raw value, and Event maps to the tracking path.
 */
package com.lorvetor.tappsdk.split.core.network.alignment.analytics.endpoints

import com.lorvetor.tappsdk.core.network.http.HTTPEndpoint
import com.lorvetor.tappsdk.split.core.environment.SplitEnvironment
import java.net.URL

sealed class SplitAlignmentAnalyticsEndpoint : HTTPEndpoint {

    class Event : SplitAlignmentAnalyticsEndpoint()

    override val scheme: String
        get() = super.scheme

    override val host: String
        get() = SplitEnvironment.environment.rawValue


    override val path: String
        get() = when (this) {
            is Event -> "/api/analytics/track"
        }

    override val url: URL?
        get() = super.url
}
