/*
 * Serializable model holding a single host string, readable only inside this module.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.network.fonts

import kotlinx.serialization.Serializable

@Serializable
data class Fonts(
  internal val host: String
)
