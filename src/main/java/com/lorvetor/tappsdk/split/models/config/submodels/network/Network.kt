/*
 * Serializable network config section holding an optional Assets value, null by default.
 */
package com.lorvetor.tappsdk.split.models.config.submodels.network

import com.lorvetor.tappsdk.split.models.config.submodels.network.assets.Assets
import kotlinx.serialization.Serializable

@Serializable
internal data class Network(
    internal val assets: Assets? = null
)
