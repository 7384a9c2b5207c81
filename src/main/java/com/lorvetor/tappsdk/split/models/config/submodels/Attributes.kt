/*
 * Serializable attribute record whose fields all default to null, and which can build the widget
 * API key header.
 */
package com.lorvetor.tappsdk.split.models.config.submodels

import com.lorvetor.tappsdk.core.extensions.unknown
import com.lorvetor.tappsdk.core.network.http.HTTPHeader
import kotlinx.serialization.Serializable

@Serializable
internal data class Attributes(
    internal val id: String? = null,
    internal val key: String? = null,
    internal val type: String? = null,
    internal val alignment: Alignment? = null
) {
    internal fun xWidgetApi(): HTTPHeader =
            HTTPHeader("X-Widget-API-Key", key ?: String.unknown)
}
