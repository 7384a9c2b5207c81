/*
 * Adds a default() factory on the deeplink service companion that builds a new request-backed
 * service on each call.
 */
@file:JvmName("SplitAlignmentDeeplinkRequestsServiceKt")

package com.lorvetor.tappsdk.split.core.network.alignment.deeplink.requests

import com.lorvetor.tappsdk.split.core.network.alignment.deeplink.SplitAlignmentDeeplinkService

internal fun SplitAlignmentDeeplinkService.Companion.default(): SplitAlignmentDeeplinkService {
    return SplitAlignmentDeeplinkRequestsService()
}
