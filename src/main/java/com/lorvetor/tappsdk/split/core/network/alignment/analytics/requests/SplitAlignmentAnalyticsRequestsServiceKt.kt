package com.lorvetor.tappsdk.split.core.network.alignment.analytics.requests

import com.lorvetor.tappsdk.split.core.network.alignment.analytics.SplitAlignmentAnalyticsService
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

/// Extension to get default analytics for `Tapp Split Alignment`
internal fun SplitAlignmentAnalyticsService.Companion.default(
    global: GlobalSplitAlignment
): SplitAlignmentAnalyticsService = SplitAlignmentAnalyticsRequestsService(global)
