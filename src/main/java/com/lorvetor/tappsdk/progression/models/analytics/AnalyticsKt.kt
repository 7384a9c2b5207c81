/*
 * Flattens an Analytics event into string-keyed maps for sending, using snake_case keys; user
 * state and device info become nested maps built by their own toMap.
 */
package com.lorvetor.tappsdk.progression.models.analytics

internal fun Analytics.Data.toMap(): Map<String, Any?> {
    return mapOf<String, Any?>(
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
        "device_info" to deviceInfo.toMap()
    )
}

internal fun Analytics.UserState.toMap(): Map<String, Any?> {
    // The map's declared types require state, action and dayProgress to be non-null.
    return mapOf<String, Any>(
        "state" to state,
        "action" to action,
        "day_Progress" to dayProgress
    )
}

internal fun Analytics.DeviceInfo.toMap(): Map<String, Any?> {
    return mapOf<String, String>(
        "os" to os,
        "device_model" to model
    )
}
