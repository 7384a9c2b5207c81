/*
 * Makes the network-backed requests service the companion's default analytics implementation.
 */
package com.lorvetor.tappsdk.split.core.network.analytics.requests

import com.lorvetor.tappsdk.split.core.network.analytics.SplitAnalyticsService

internal fun SplitAnalyticsService.Companion.default(): SplitAnalyticsService = SplitAnalyticsRequestsService()
