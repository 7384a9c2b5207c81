/*
 * Builds the request for one widget's configuration: the host is the current SplitEnvironment raw
 * value, and the path puts the widget id in the URL and the version in a query parameter.
 */
package com.lorvetor.tappsdk.split.core.network.config.endpoints

import com.lorvetor.tappsdk.core.network.http.HTTPEndpoint
import com.lorvetor.tappsdk.split.core.environment.SplitEnvironment

internal sealed class SplitWidgetConfigEndpoint : HTTPEndpoint {
    internal data class FetchById(
        val id: String,
        val version: Int
    ): SplitWidgetConfigEndpoint()

    override val host: String
        get() {
            return SplitEnvironment.environment.rawValue
        }

    override val path: String
        get() {
            // For example, FetchById("abc", 3) gives "/api/widgets/abc/config-json?version=3".
            return when (this) {
                is FetchById -> {
                    "/api/widgets/${this.id}/config-json?version=${this.version}"
                }
            }
        }
}
