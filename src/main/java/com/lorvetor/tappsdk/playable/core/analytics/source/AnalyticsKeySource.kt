/*
 * Lets any key type report itself as a raw string.
 */
package com.lorvetor.tappsdk.playable.core.analytics.source

interface AnalyticsKeySource {

    val rawValue: String
}
