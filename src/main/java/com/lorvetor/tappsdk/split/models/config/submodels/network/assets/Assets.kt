/*
 * Serializable network config holding an optional asset host, null when absent.
 */
package com.lorvetor.tappsdk.split.models.config.submodels.network.assets

import kotlinx.serialization.Serializable

@Serializable
data class Assets(
    internal val host: String? = null,
)
