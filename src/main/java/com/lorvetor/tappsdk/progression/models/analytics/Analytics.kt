/*
 * Defines serializable analytics payload types nested in a sealed class. Data carries string
 * identifiers and versions, each defaulting to String.empty, plus a required UserState and
 * DeviceInfo, which kotlinx.serialization encodes as nested objects.
 */
package com.lorvetor.tappsdk.progression.models.analytics

import com.lorvetor.tappsdk.core.extensions.empty
import kotlinx.serialization.Serializable

sealed class Analytics {
    @Serializable
    data class Data(
        val userId: String = String.empty,
        val language: String = String.empty,
        val widgetId: String = String.empty,
        val studioId: String = String.empty,
        val playerId: String = String.empty,
        val eventDate: String = String.empty,
        val appVersion: String = String.empty,
        val sdkVersion: String = String.empty,
        val widgetType: String = String.empty,
        val userState: UserState,
        val deviceInfo: DeviceInfo
    )

    @Serializable
    data class DeviceInfo(
        val os: String,
        val model: String
    )

    /**
     * These fields have no defaults, so decoding fails when state, action or dayProgress is
     * absent.
     */
    @Serializable
    data class UserState(
        val state: String,
        val action: String,
        val dayProgress: String,
    )
}
