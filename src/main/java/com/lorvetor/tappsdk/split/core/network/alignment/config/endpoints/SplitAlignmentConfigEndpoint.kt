/*
 * Builds the HTTP target for fetching a widget's config JSON by identifier and version.
 */
package com.lorvetor.tappsdk.split.core.network.alignment.config.endpoints

import com.lorvetor.tappsdk.core.network.http.HTTPEndpoint
import com.lorvetor.tappsdk.split.core.environment.SplitEnvironment

sealed class SplitAlignmentConfigEndpoint: HTTPEndpoint {

    data class FetchById(val id: String?, val version: Int?) : SplitAlignmentConfigEndpoint()

    override val host: String
        get() = SplitEnvironment.environment.rawValue
    /**
     * A null id or version is written into the path as the text null.
     */
    override val path: String
        get() = when (this) {
            is FetchById -> "/api/widgets/${this.id}/config-json?version=${this.version}"
        }
}
