/*
 * Serializable generic pair of x and y coordinates, readable only within the module.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.offset

import kotlinx.serialization.Serializable

@Serializable
data class Offset<Value>(
    internal val x: Value,
    internal val y: Value
)
