/*
 * Serializable alignment with two values, where each constant's serial name matches its rawValue,
 * so the encoded text and rawValue agree.
 */
package com.lorvetor.tappsdk.split.models.config.submodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class Alignment(internal val rawValue: String) {
    @SerialName("left") Left("left"),
    @SerialName("right") Right("right")
}
