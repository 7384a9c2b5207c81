/*
 * Lists the widget kinds, each serialized under the lowercase name that rawValue also holds.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class WidgetType(val rawValue: String) {
    @SerialName("wheel") WHEEL("wheel"), @SerialName("scratch") SCRATCH("scratch"), @SerialName("harvest") HARVEST("harvest")
}
