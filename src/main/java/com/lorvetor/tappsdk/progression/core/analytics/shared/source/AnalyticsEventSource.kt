/*
 * Gives an event type a raw string value; SharedAnalyticsEvent implements it.
 */
package com.lorvetor.tappsdk.progression.core.analytics.shared.source

internal interface AnalyticsEventSource {

    val rawValue: String
}
