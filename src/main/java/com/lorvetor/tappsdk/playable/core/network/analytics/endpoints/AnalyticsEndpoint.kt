/*
 * Describes the analytics HTTP endpoints, with the host following the current PlayableEnvironment
 * and the scheme and url keeping the HTTPEndpoint defaults.
 */
package com.lorvetor.tappsdk.playable.core.network.analytics.endpoints

import com.lorvetor.tappsdk.core.network.http.HTTPEndpoint
import com.lorvetor.tappsdk.playable.core.environment.PlayableEnvironment

import java.net.URL

sealed class AnalyticsEndpoint: HTTPEndpoint {
    override val scheme: String
        get() = super.scheme
    override val url: URL?
        get() = super.url

    class Event: AnalyticsEndpoint()

    override val host: String
        get() = PlayableEnvironment.environment.rawValue

    /**
     * The when is exhaustive over the sealed subclasses, so any new endpoint needs a path here to
     * compile.
     */
    override val path: String
        get() =
            when(this) {
                is Event -> "/api/analytics/track"
            }
}
