/*
 * Declares the network contract for fetching a user's token cooldown. The reply is wrapped in a
 * small response type, and the endpoint type is fixed to SplitAlignmentTokenEndpoint.
 */
package com.lorvetor.tappsdk.split.core.network.alignment.token

import android.content.Context
import com.lorvetor.tappsdk.core.network.NetworkService
import com.lorvetor.tappsdk.playable.models.token.cooldown.TokenCooldown
import com.lorvetor.tappsdk.split.core.network.alignment.token.endpoints.SplitAlignmentTokenEndpoint
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes

internal interface SplitAlignmentTokenService : NetworkService<SplitAlignmentTokenEndpoint> {
    /**
     * The empty companion gives extension factories a receiver, such as the default() defined for
     * the deeplink service.
     */
    companion object;

    suspend fun cooldown(
        userId: String,
        attributes: Attributes?,
        context: Context
    ): CooldownResponse

    /**
     * Wraps exactly one TokenCooldown, so callers unwrap .cooldown.
     */
    data class CooldownResponse(
        val cooldown: TokenCooldown
    )
}
