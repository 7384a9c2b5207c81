/*
 * Marks an analytics key type by the string it exposes.
 */
package com.lorvetor.tappsdk.split.core.analytics.shared.sources

interface AnalyticsKeySource {
  val rawValue: String
}
