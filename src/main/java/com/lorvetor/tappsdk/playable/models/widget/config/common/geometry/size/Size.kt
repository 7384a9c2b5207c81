/*
 * Serializable pair holding a width and a height of one shared value type.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.size

import kotlinx.serialization.Serializable

@Serializable
data class Size<Value>(internal val width: Value, internal val height: Value) {
    companion object
}
