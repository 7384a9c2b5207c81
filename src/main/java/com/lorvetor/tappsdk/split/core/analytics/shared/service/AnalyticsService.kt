/*
 * Defines the suspending calls that SharedAnalytics makes from its background coroutines, taking
 * either a typed event or a plain string.
 */
package com.lorvetor.tappsdk.split.core.analytics.shared.service

import android.content.Context
import com.lorvetor.tappsdk.split.core.analytics.shared.sources.AnalyticsEventSource
import com.lorvetor.tappsdk.split.core.analytics.shared.sources.AnalyticsKeySource

interface AnalyticsService {
  suspend fun event(key: AnalyticsKeySource, type: String, event: AnalyticsEventSource, context: Context)
  suspend fun event(key: AnalyticsKeySource, type: String, event: String, context: Context)
}
