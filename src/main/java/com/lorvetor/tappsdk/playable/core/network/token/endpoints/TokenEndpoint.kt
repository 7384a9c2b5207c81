/*
 * Models the two token endpoints as subclasses whose host and path are worked out on each access.
 */
package com.lorvetor.tappsdk.playable.core.network.token.endpoints

import com.lorvetor.tappsdk.core.network.http.HTTPEndpoint
import com.lorvetor.tappsdk.playable.core.environment.PlayableEnvironment

/**
 * Endpoint descriptors for the token service.
 *
 * Targets the Playable environment.
 * See [com.lorvetor.tappsdk.playable.core.network.token.TokenService] for usage.
 */
sealed class TokenEndpoint : HTTPEndpoint {

    /**
     * Read from the current environment every time, so an existing endpoint object follows an
     * environment switch.
     */
    override val host: String
        get() = PlayableEnvironment.environment.rawValue

    /**
     * The when covers both sealed subclasses, so it needs no else branch; Cooldown("u1") gives
     * /api/sdk/tokens/cooldown/u1.
     */
    override val path: String
        get() = when (this) {
            is Validate -> "/api/sdk/tokens/studio/validate"
            is Cooldown -> "/api/sdk/tokens/cooldown/$userId"
        }

    class Cooldown(val userId: String) : TokenEndpoint()

    class Validate : TokenEndpoint()
}
