/*
 * Describes the analytics HTTP endpoint. Its host is read from ProgressionEnvironment.environment
 * on every access, so environment changes apply to later requests. Event is the only subclass.
 */
package com.lorvetor.tappsdk.progression.core.network.analytics.endpoints

import com.lorvetor.tappsdk.core.network.http.HTTPEndpoint
import com.lorvetor.tappsdk.progression.core.environment.ProgressionEnvironment

private const val eventPath = "/api/analytics/track"

internal sealed class AnalyticsEndpoint: HTTPEndpoint {

    class Event: AnalyticsEndpoint()

    override val host: String
        get() = ProgressionEnvironment.environment.rawValue

    /**
     * The when must cover every subclass of the sealed class, so adding an endpoint requires
     * adding its path here.
     */
    override val path: String
        get() = when (this) {
            is Event -> eventPath
        }

}
