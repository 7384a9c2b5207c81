/*
 * Holds one shared set of helpers for the global progression widget: stored language, churn flag
 * and current day, analytics, and the other per-widget services. Each helper is created once, when
 * the object is first accessed, and other code reaches the helpers through the progression
 * accessor. The stored-value helpers fetch preferences through a getter on every call rather than
 * at construction, so preferences being declared after them does not matter.
 */
package com.lorvetor.tappsdk.progression.octopus.widget.global

import com.lorvetor.tappsdk.progression.octopus.widget.global.analytics.GlobalProgressionWidgetAnalytics
import com.lorvetor.tappsdk.progression.octopus.widget.global.data.GlobalProgressionWidgetData
import com.lorvetor.tappsdk.progression.octopus.widget.global.days.GlobalProgressionWidgetDays
import com.lorvetor.tappsdk.progression.octopus.widget.global.deeplink.GlobalProgressionWidgetDeepLink
import com.lorvetor.tappsdk.progression.octopus.widget.global.definition.GlobalProgressionWidgetDefinition
import com.lorvetor.tappsdk.progression.octopus.widget.global.logger.GlobalProgressionWidgetLogger
import com.lorvetor.tappsdk.progression.octopus.widget.global.metadata.GlobalProgressionWidgetMetadata
import com.lorvetor.tappsdk.progression.octopus.widget.global.preferences.GlobalProgressionWidgetPreferences
import com.lorvetor.tappsdk.progression.octopus.widget.global.user.GlobalProgressionWidgetUser

object GlobalProgressionWidget {

    internal val data: GlobalProgressionWidgetData = GlobalProgressionWidgetData()
    internal val days: GlobalProgressionWidgetDays = GlobalProgressionWidgetDays()
    internal val user: GlobalProgressionWidgetUser = GlobalProgressionWidgetUser()

    internal val logger: GlobalProgressionWidgetLogger = GlobalProgressionWidgetLogger()

    internal val deeplink: GlobalProgressionWidgetDeepLink = GlobalProgressionWidgetDeepLink()
    internal val metadata: GlobalProgressionWidgetMetadata = GlobalProgressionWidgetMetadata()
    internal val analytics: GlobalProgressionWidgetAnalytics = GlobalProgressionWidgetAnalytics()
    internal val definition: GlobalProgressionWidgetDefinition = GlobalProgressionWidgetDefinition()

    /**
     * Supplies the crypto preferences whose keys the data and days helpers read and write.
     */
    internal val preferences: GlobalProgressionWidgetPreferences = GlobalProgressionWidgetPreferences()
}
