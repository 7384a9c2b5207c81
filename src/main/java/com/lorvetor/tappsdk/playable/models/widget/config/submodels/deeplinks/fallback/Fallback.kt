/*
 * Serializable model holding one string, serialized under the key ios and readable only inside
 * this module.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.deeplinks.fallback

import kotlinx.serialization.Serializable

@Serializable
data class Fallback(internal val ios: String)
