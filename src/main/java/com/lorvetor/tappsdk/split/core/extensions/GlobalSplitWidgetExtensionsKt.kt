/*
 * Builds an analytics payload for GlobalSplitWidget events from user, player, widget and device
 * data, plus a timestamp of the current time in yyyy-MM-dd HH:mm:ss form.
 */
package com.lorvetor.tappsdk.split.core.extensions

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.timestamp
import com.lorvetor.tappsdk.core.foundation.Foundation
import com.lorvetor.tappsdk.split.models.analytics.Analytics
import com.lorvetor.tappsdk.split.octopus.global.GlobalSplitWidget
import java.util.Date

internal fun GlobalSplitWidget.analytics(type: String, event: String, context: Context): Analytics.Data {
	// Unlike the alignment variant, no day or state is resolved here, so both fields are sent as
	// the literal "unknown".
	val userState = Analytics.UserState(state = "unknown", action = event, dayProgress = "unknown")
	val deviceInfo = Analytics.DeviceInfo(
		os = Foundation.operatingSystemVersion(context),
		model = Foundation.deviceModelIdentifier(context)
	)

	return Analytics.Data(
		userId = user.uuid(context),
		playerId = player.id(context),
		widgetId = metadata.widgetId(context),
		eventDate = Date().timestamp(format = "yyyy-MM-dd HH:mm:ss"),
		appVersion = Foundation.appVersion(context),
		sdkVersion = Foundation.sdkVersion(context),
		widgetType = type,
		userState = userState,
		deviceInfo = deviceInfo
	)
}
