/*
 * Marks an analytics event type by the string it exposes.
 */
package com.lorvetor.tappsdk.split.core.analytics.shared.sources

interface AnalyticsEventSource {
  val rawValue: String
}
