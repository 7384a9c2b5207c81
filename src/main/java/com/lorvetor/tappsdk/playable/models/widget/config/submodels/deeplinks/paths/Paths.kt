/*
 * Serializable model carrying one string field, reward, which only code in the same module can
 * read.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.deeplinks.paths

import kotlinx.serialization.Serializable

@Serializable
data class Paths(
    internal val reward: String
)
