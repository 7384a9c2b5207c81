/*
 * Flattens the analytics models into string-keyed maps, nesting the user state and device info
 * maps inside the data map so one call on Data yields the whole tree.
 */
package com.lorvetor.tappsdk.playable.models.analytics

internal fun Analytics.DeviceInfo.toMap(): Map<String, Any?> {
    return mapOf("os" to os, "device_model" to model)
}

internal fun Analytics.UserState.toMap(): Map<String, Any?> {
    return mapOf(
        "state" to state, "action" to action, "day_Progress" to dayProgress
    )
}

/**
 * Null fields stay in the map as null values rather than being dropped, so every key is present.
 */
internal fun Analytics.Data.toMap(): Map<String, Any?> {
    return mapOf(
        "user_id" to userId,
        "language" to language,
        "widget_id" to widgetId,
        "player_id" to playerId,
        "studio_id" to studioId,
        "event_date" to eventDate,
        "app_version" to appVersion,
        "sdk_version" to sdkVersion,
        "widget_type" to widgetType,
        "user_state" to userState.toMap(),
        "device_info" to deviceInfo.toMap(),
    )
}
