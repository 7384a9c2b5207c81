/*
 * Serializable holder of an optional bg value and an optional required String asset.
 */
package com.lorvetor.tappsdk.split.models.config.submodels.asset

import kotlinx.serialization.Serializable

@Serializable
internal class Asset<Value>(
    internal var required: Asset<String>? = null
) {

    internal var bg: Value? = null

    constructor(bg: Value?) : this() {
        this.bg = bg
    }

    /**
     * True only when required carries a bg while this bg is null.
     */
    internal fun isEmpty(): Boolean = required?.bg != null && bg == null
}
