/*
 * Holds four optional font values, one for each weight and style pairing, serializable through
 * kotlinx.serialization.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.fonts

import kotlinx.serialization.Serializable

/**
 * Every slot defaults to null, so an absent key decodes as null.
 */
@Serializable
data class Fonts<Value>(
    internal var bold: Value? = null,
    internal var regular: Value? = null,
    internal var boldItalic: Value? = null,
    internal var regularItalic: Value? = null,
)
