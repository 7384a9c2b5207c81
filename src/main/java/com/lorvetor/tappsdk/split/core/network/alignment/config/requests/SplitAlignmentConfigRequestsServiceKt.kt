/*
 * Returns a new SplitAlignmentConfigRequestsService each time the companion's default() is called.
 */
package com.lorvetor.tappsdk.split.core.network.alignment.config.requests

import com.lorvetor.tappsdk.split.core.network.alignment.config.SplitAlignmentConfigService

internal fun SplitAlignmentConfigService.Companion.default(): SplitAlignmentConfigService = SplitAlignmentConfigRequestsService()
