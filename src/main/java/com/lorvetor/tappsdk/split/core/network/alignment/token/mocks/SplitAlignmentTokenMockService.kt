/*
 * Implements SplitAlignmentTokenService with a cooldown override that takes a user id, optional
 * attributes and an Android context, for use in place of the request-based service.
 */
package com.lorvetor.tappsdk.split.core.network.alignment.token.mocks

import android.content.Context
import com.lorvetor.tappsdk.split.core.network.alignment.token.SplitAlignmentTokenService
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes

internal class SplitAlignmentTokenMockService : SplitAlignmentTokenService {
    override suspend fun cooldown(
        userId: String,
        attributes: Attributes?,
        context: Context
    ): SplitAlignmentTokenService.CooldownResponse {
        TODO("Not yet implemented")
    }
}
