/*
 * Lets callers get the resource-backed mock through SplitAlignmentConfigService.mock(), each call
 * building a new session object.
 */
package com.lorvetor.tappsdk.split.core.network.alignment.config.mocks

import com.lorvetor.tappsdk.split.core.network.alignment.config.SplitAlignmentConfigService

internal fun SplitAlignmentConfigService.Companion.mock(): SplitAlignmentConfigService {
    return SplitAlignmentConfigMockService()
}
