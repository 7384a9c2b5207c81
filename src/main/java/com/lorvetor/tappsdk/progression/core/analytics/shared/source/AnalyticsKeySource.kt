/*
 * Gives a key type a raw string value; SharedAnalyticsKey implements it.
 */
package com.lorvetor.tappsdk.progression.core.analytics.shared.source

internal interface AnalyticsKeySource {
    val rawValue: String
}
