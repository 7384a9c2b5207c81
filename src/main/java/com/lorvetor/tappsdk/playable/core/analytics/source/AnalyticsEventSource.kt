/*
 * Lets any event type report itself as a raw string.
 */
package com.lorvetor.tappsdk.playable.core.analytics.source

interface AnalyticsEventSource {

    val rawValue: String

}
