/*
 * Stands in for TokenService with the same cooldown and validate signatures; it holds no state and
 * makes no network calls.
 */
package com.lorvetor.tappsdk.playable.core.network.token.mocks

import android.content.Context
import com.lorvetor.tappsdk.playable.core.network.token.TokenService

internal class TokenMockService : TokenService {

    override suspend fun cooldown(
        userId: String,
        context: Context
    ): TokenService.CooldownResponse {
        TODO("Not yet implemented")
    }

    override suspend fun validate(
        studio: String?,
        token: String,
        context: Context
    ): TokenService.ValidateResponse {
        TODO("Not yet implemented")
    }
}
