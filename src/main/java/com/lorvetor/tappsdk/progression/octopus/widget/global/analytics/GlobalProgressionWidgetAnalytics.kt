/*
 * Reports widget lifecycle and tap events to the shared analytics service. Every method sends
 * exactly one event with the Unknown key and the "progression" label. The methods differ only in
 * the event type, and each passes the caller's context through.
 */
package com.lorvetor.tappsdk.progression.octopus.widget.global.analytics

import android.content.Context

import com.lorvetor.tappsdk.progression.core.analytics.shared.SharedAnalytics
import com.lorvetor.tappsdk.progression.core.analytics.shared.event.SharedAnalyticsEvent
import com.lorvetor.tappsdk.progression.core.analytics.shared.key.SharedAnalyticsKey

class GlobalProgressionWidgetAnalytics {

    /**
     * Looked up on each access rather than stored, so events go to whatever SharedAnalytics.shared
     * holds at call time.
     */
    internal val shared: SharedAnalytics
        get() = SharedAnalytics.shared

    internal fun tapp(context: Context) {
        shared.event(SharedAnalyticsKey.Unknown, "progression", SharedAnalyticsEvent.RegularTapp, context)
    }

    internal fun addWidget(context: Context) {
        shared.event(SharedAnalyticsKey.Unknown, "progression", SharedAnalyticsEvent.AddedWidget, context)
    }

    internal fun deletedWidget(context: Context) {
        shared.event(SharedAnalyticsKey.Unknown, "progression", SharedAnalyticsEvent.DeletedWidget, context)
    }

    internal fun addWidgetScreen(context: Context) {
        shared.event(SharedAnalyticsKey.Unknown, "progression", SharedAnalyticsEvent.AddWidgetScreen, context)
    }
}
