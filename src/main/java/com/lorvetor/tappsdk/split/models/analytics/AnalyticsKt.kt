/*
 * Turns analytics models into string-keyed maps, with Data embedding the user state and device
 * info maps as nested values.
 */
package com.lorvetor.tappsdk.split.models.analytics

internal fun Analytics.DeviceInfo.toMap() = mapOf(
    "os" to this.os,
    "device_model" to this.model
)

internal fun Analytics.UserState.toMap() = mapOf(
    "state" to this.state,
    "action" to this.action,
    "day_Progress" to this.dayProgress
)

internal fun Analytics.Data.toMap() = mapOf(
    "user_id" to this.userId,
    "language" to this.language,
    "widget_id" to this.widgetId,
    "player_id" to this.playerId,
    "studio_id" to this.studioId,
    "event_date" to this.eventDate,
    "app_version" to this.appVersion,
    "sdk_version" to this.sdkVersion,
    "widget_type" to this.widgetType,
    "user_state" to this.userState.toMap(),
    "device_info" to this.deviceInfo.toMap()
)
