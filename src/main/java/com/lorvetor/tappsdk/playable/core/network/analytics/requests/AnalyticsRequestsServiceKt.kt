/*
 * Builds the analytics payload and supplies the default service. default() returns a new
 * AnalyticsRequestsService on each call. data() reads app and SDK versions, user and player ids,
 * widget id, current day and state, a timestamp and device info through context, and packs them
 * into one Analytics.Data.
 */
package com.lorvetor.tappsdk.playable.core.network.analytics.requests

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.extensions.timestamp
import com.lorvetor.tappsdk.core.foundation.Foundation
import com.lorvetor.tappsdk.playable.core.network.analytics.AnalyticsService
import com.lorvetor.tappsdk.playable.models.analytics.Analytics
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.providers.states.enums.analytics

import java.util.Date

internal fun AnalyticsService.Companion.default(): AnalyticsRequestsService {
    return AnalyticsRequestsService()
}

internal fun data(type: String, event: String, context: Context): Analytics.Data {
    val appVersion = Foundation.appVersion(context)
    val sdkVersion = Foundation.sdkVersion(context)
    val playableIdUUID = playable.user.uuid(context)
    val playerIdUUID = playable.user.playerId(context)
    val widgetId = playable.metadata.widgetId(context)
    val day = playable.days.current(context)
    // The state lookup takes the day read just above, so the day has to be fetched first.
    val state = playable.states.current(day, context)
    // Second precision, with no time zone in the pattern.
    val timestamp = Date().timestamp("yyyy-MM-dd HH:mm:ss")
    // With no current state, the user state's first field is an empty string rather than null.
    val eventRawValue = state?.rawValue?.let { it.analytics(context) } ?: String.empty
    var userState = Analytics.UserState(eventRawValue, event, day.toString())
    var deviceInfo = Analytics.DeviceInfo(
        Foundation.operatingSystemVersion(context),
        Foundation.deviceModelIdentifier(context)
    )

    return Analytics.Data(
        playableIdUUID,
        widgetId = widgetId,
        playerId = playerIdUUID,
        eventDate = timestamp,
        appVersion = appVersion,
        sdkVersion = sdkVersion,
        widgetType = type,
        userState = userState,
        deviceInfo = deviceInfo
    )
}
