package com.lorvetor.tappsdk.playable.core.network.token

import android.content.Context
import com.lorvetor.tappsdk.core.network.NetworkService
import com.lorvetor.tappsdk.playable.core.network.token.endpoints.TokenEndpoint
import com.lorvetor.tappsdk.playable.models.token.cooldown.TokenCooldown
import com.lorvetor.tappsdk.playable.models.token.validate.ValidateToken

/**
 * Service responsible for token requests in the Playable SDK:
 * the cooldown of a user and the validation of a studio token.
 */
interface TokenService : NetworkService<TokenEndpoint> {

    /**
     * Holds the cooldown that cooldown() returns.
     */
    data class CooldownResponse(
        val cooldown: TokenCooldown
    )

    data class ValidateResponse(
        val validate: ValidateToken
    )

    /**
     * userId becomes a path segment of the cooldown endpoint.
     */
    suspend fun cooldown(
        userId: String,
        context: Context
    ): CooldownResponse

    /**
     * studio may be null, but token is always required.
     */
    suspend fun validate(
        studio: String?,
        token: String,
        context: Context
    ): ValidateResponse

    /**
     * Empty companion so that factories can be added to TokenService as extensions.
     */
    companion object
}
