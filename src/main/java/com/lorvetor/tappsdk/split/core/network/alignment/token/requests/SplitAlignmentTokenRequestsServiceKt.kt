/*
 * Supplies the default alignment token service, returning a new SplitAlignmentTokenRequestsService
 * on every call.
 */
package com.lorvetor.tappsdk.split.core.network.alignment.token.requests

import com.lorvetor.tappsdk.split.core.network.alignment.token.SplitAlignmentTokenService

internal fun SplitAlignmentTokenService.Companion.default(): SplitAlignmentTokenService =
    SplitAlignmentTokenRequestsService()
