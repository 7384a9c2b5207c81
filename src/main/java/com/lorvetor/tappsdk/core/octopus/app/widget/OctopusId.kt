/*
 * Serializable Int wrapper for the widget id that provideContent receives.
 */
package com.lorvetor.tappsdk.core.octopus.app.widget

import kotlinx.serialization.Serializable

@Serializable
data class OctopusId(
    val value: Int
)
