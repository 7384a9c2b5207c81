/*
 * Provides the single analytics key Unknown, whose rawValue is lowercase "unknown".
 */
package com.lorvetor.tappsdk.split.core.analytics.shared.enums

import com.lorvetor.tappsdk.split.core.analytics.shared.sources.AnalyticsKeySource

enum class SharedAnalyticsKey(override val rawValue: String): AnalyticsKeySource {
  Unknown("unknown")
}
