/*
 * Serializable config holding only the assets host, readable within this module.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.network.assets

import kotlinx.serialization.Serializable

@Serializable
data class Assets(
  internal val host: String
)
