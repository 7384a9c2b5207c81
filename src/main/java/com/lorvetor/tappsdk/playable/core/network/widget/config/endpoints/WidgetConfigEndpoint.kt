/*
 * Maps widget-config requests onto HTTP endpoints: the host is the raw value of the current
 * playable environment, and the path is built from the fields of the case.
 */
package com.lorvetor.tappsdk.playable.core.network.widget.config.endpoints

import com.lorvetor.tappsdk.core.network.http.HTTPEndpoint
import com.lorvetor.tappsdk.playable.core.environment.PlayableEnvironment

/* Widget Config Endpoints */

sealed class WidgetConfigEndpoint : HTTPEndpoint {

    /* Computed Models */

    data class FetchById(val id: String, val version: Int) : WidgetConfigEndpoint()

    /* HTTPEndpoint Implementation */

    override val host: String
        get() = PlayableEnvironment.environment.rawValue

    /**
     * The when is exhaustive over the sealed cases, so adding a case requires a branch here; e.g.
     * FetchById("42", 3) gives /api/widgets/42/config-json?version=3.
     */
    override val path: String
        get() = when (this) {
            is FetchById -> "/api/widgets/${this.id}/config-json?version=${this.version}"
        }

}
