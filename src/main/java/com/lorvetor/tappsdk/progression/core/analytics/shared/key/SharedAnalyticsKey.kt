/*
 * Defines a single shared analytics key, Unknown, carrying the raw string unknown.
 */
package com.lorvetor.tappsdk.progression.core.analytics.shared.key

import com.lorvetor.tappsdk.progression.core.analytics.shared.source.AnalyticsKeySource

internal enum class SharedAnalyticsKey(override val rawValue: String) : AnalyticsKeySource {
    Unknown("unknown")
}
