/*
 * Serializable grid size for a scratch widget, as row and column counts.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.attributes

import kotlinx.serialization.Serializable

@Serializable
data class Attributes(
    internal val rows: Int,
    internal val columns: Int,
)
