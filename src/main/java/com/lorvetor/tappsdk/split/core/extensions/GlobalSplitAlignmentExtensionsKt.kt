/*
 * Turns GlobalSplitAlignment data for a Context into alignment extras and analytics payloads.
 * analytics first resolves the current day, then looks up the state for that day, and combines
 * both with user, player, widget and device data into an Analytics.Data stamped with the current
 * time.
 */
package com.lorvetor.tappsdk.split.core.extensions

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.core.extensions.timestamp
import com.lorvetor.tappsdk.core.foundation.Foundation
import com.lorvetor.tappsdk.split.models.alignment.AlignmentExtras
import com.lorvetor.tappsdk.split.models.analytics.Analytics
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import com.lorvetor.tappsdk.split.providers.alignment.states.enums.analytics
import java.util.Date

internal fun GlobalSplitAlignment.extras(context: Context): AlignmentExtras {
    return AlignmentExtras(alignment = attributes[context]?.alignment)
}

internal fun GlobalSplitAlignment.analytics(type: String, event: String, context: Context): Analytics.Data {

    val day = days.current(context)
    // The state lookup depends on the day computed above, and a missing state or analytics label
    // falls back to String.empty instead of failing.
    val state = states.current(day, context)?.rawValue?.analytics(context, this) ?: String.empty

    val userState = Analytics.UserState(state = state, action = event, dayProgress = day.toString())
    val deviceInfo = Analytics.DeviceInfo(
        os = Foundation.operatingSystemVersion(context),
        model = Foundation.deviceModelIdentifier(context)
    )

    // widgetId also falls back to String.empty when there are no attributes for this context.
    return Analytics.Data(
        userId = user.uuid(context),
        playerId = player.id(context),
        widgetId = attributes[context]?.id ?: String.empty,
        eventDate = Date().timestamp(format = "yyyy-MM-dd HH:mm:ss"),
        appVersion = Foundation.appVersion(context),
        sdkVersion = Foundation.sdkVersion(context),
        widgetType = type,
        userState = userState,
        deviceInfo = deviceInfo
    )
}
