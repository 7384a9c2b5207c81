/*
 * Serializable prize with a type, an asset and an optional weight, compared by type only.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.common.prize

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class Prize<out Asset>(
    @Contextual internal val type: String,
    @Contextual internal val asset: Asset,
    @Contextual internal var weight: Float? = null
) {
    override fun hashCode(): Int {
        return type.hashCode()
    }

    /**
     * Equal when the types match, whatever the asset or weight, so hash-based sets keep one prize
     * per type.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Prize<*>) return false
        return this === other || this.type == other.type
    }
    companion object
}
