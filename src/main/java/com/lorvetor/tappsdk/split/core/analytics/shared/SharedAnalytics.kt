/*
 * Forwards analytics events to an AnalyticsService without making callers suspend: each event call
 * launches a coroutine on a background scope owned by this instance and returns at once. The two
 * overloads differ only in whether the event is a typed AnalyticsEventSource or a plain string.
 */
package com.lorvetor.tappsdk.split.core.analytics.shared

import android.content.Context
import com.lorvetor.tappsdk.split.core.analytics.shared.service.AnalyticsService
import com.lorvetor.tappsdk.split.core.analytics.shared.sources.AnalyticsEventSource
import com.lorvetor.tappsdk.split.core.analytics.shared.sources.AnalyticsKeySource
import com.lorvetor.tappsdk.split.core.analytics.shared.sources.AnalyticsSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SharedAnalytics(
  private val service: AnalyticsService
): AnalyticsSource<AnalyticsKeySource, AnalyticsEventSource> {

  private val dispatcher: CoroutineDispatcher = Dispatchers.IO
  /**
   * SupervisorJob keeps one failing event coroutine from cancelling the scope, so later events
   * still get launched.
   */
  private val coroutine = CoroutineScope(SupervisorJob() + dispatcher)

  fun getService()
    = service

  internal fun event(key: AnalyticsKeySource, type: String, event: AnalyticsEventSource, context: Context) {
    // Launches run on the multi-threaded IO dispatcher, so two events may reach the service in
    // either order.
    coroutine.launch {
      service.event(key, type, event, context)
    }
  }

  internal fun event(key: AnalyticsKeySource, type: String, event: String, context: Context) {
    coroutine.launch {
      service.event(key, type, event, context)
    }
  }
}
