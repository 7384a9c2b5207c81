/*
 * Builds the Analytics.Data payload for one event from the widget type, event name and Context,
 * reading user, widget, device and version values through progression and Foundation. It also
 * gives AnalyticsService a factory that returns the request-backed service.
 */
package com.lorvetor.tappsdk.progression.core.network.analytics.requests

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.timestamp
import com.lorvetor.tappsdk.core.foundation.Foundation
import com.lorvetor.tappsdk.progression.core.network.analytics.AnalyticsService
import com.lorvetor.tappsdk.progression.models.analytics.Analytics
import com.lorvetor.tappsdk.progression.octopus.widget.global.progression

import java.util.Date

internal fun AnalyticsService.Companion.default(): AnalyticsRequestsService = AnalyticsRequestsService()

internal fun data(type: String, event: String, context: Context): Analytics.Data {

    // The event name goes into the user state, together with the current day from progression
    // turned into text.
    val state = Analytics.UserState("Static", event, progression.days.current(context).toString())
    val information = Analytics.DeviceInfo(
        Foundation.operatingSystemVersion(context),
        Foundation.deviceModelIdentifier(context)
    )

    val uuid = progression.user.uuid(context)
    val player = progression.user.playerId(context)

    return Analytics.Data(
        uuid,
        widgetId = progression.metadata.widgetId(context),
        playerId = player,
        eventDate = Date().timestamp("yyyy-MM-dd HH:mm:ss"),
        appVersion = Foundation.appVersion(context),
        sdkVersion = Foundation.sdkVersion(context),
        widgetType = type,
        userState = state,
        deviceInfo = information
    )
}
