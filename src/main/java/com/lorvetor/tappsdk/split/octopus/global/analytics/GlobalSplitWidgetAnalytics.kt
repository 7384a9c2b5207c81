/*
 * Reports that a playable widget was added by passing one fixed event to a SharedAnalytics
 * instance built on the default split analytics service.
 */
package com.lorvetor.tappsdk.split.octopus.global.analytics

import android.content.Context
import com.lorvetor.tappsdk.split.core.analytics.shared.SharedAnalytics
import com.lorvetor.tappsdk.split.core.analytics.shared.enums.SharedAnalyticsEvent
import com.lorvetor.tappsdk.split.core.analytics.shared.enums.SharedAnalyticsKey
import com.lorvetor.tappsdk.split.core.network.analytics.SplitAnalyticsService
import com.lorvetor.tappsdk.split.core.network.analytics.requests.default

internal class GlobalSplitWidgetAnalytics {

    private val shared = SharedAnalytics(SplitAnalyticsService.default())


    internal fun add(context: Context) {
        // The key, label and event are the same on every call, so only the context changes.
        shared.event(SharedAnalyticsKey.Unknown, "AddPlayableWidget", SharedAnalyticsEvent.AddedWidget, context)
    }
}
