/*
 * Stores one serializable value per edge, generic so nullable config values and resolved floats
 * share one shape.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.padding

import kotlinx.serialization.Serializable

@Serializable
data class Padding<Value>(
    internal val top: Value,
    internal val bottom: Value,

    internal val leading: Value,
    internal val trailing: Value,
) {
    // Directional aliases for the horizontal edges
    internal val start: Value
        get() = leading

    internal val end: Value
        get() = trailing

    /**
     * Left and right ignore layout direction, returning the same edges as start and end.
     */
    internal val left: Value
        get() = leading

    internal val right: Value
        get() = trailing
}
