/*
 * Serializable holder for a list of strings, read from the "texts" key, tagged with a language.
 */
package com.lorvetor.tappsdk.progression.models.texts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Texts(
    @SerialName("texts") internal val values: List<String>,
    internal val language: String
)
