package com.lorvetor.tappsdk.split.models.config.metadata

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so payloads lacking either key still deserialize.
 */
@Serializable
internal data class Metadata(
    internal val version: Int? = null,
    internal val copyright: String? = null
)
