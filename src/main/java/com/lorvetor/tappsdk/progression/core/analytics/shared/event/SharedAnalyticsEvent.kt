/*
 * Names the shared analytics events, each carrying a rawValue string identical to its constant
 * name through AnalyticsEventSource.
 */
package com.lorvetor.tappsdk.progression.core.analytics.shared.event

import com.lorvetor.tappsdk.progression.core.analytics.shared.source.AnalyticsEventSource

internal enum class SharedAnalyticsEvent(override val rawValue: String) : AnalyticsEventSource {
    RegularTapp("RegularTapp"),
    AddedWidget("AddedWidget"),
    DeletedWidget("DeletedWidget"),
    AddWidgetScreen("AddWidgetScreen")
}
