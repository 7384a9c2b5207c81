/*
 * Maps token endpoints to a host and a path, with the host taken from the current split
 * environment.
 */
package com.lorvetor.tappsdk.split.core.network.alignment.token.endpoints

import com.lorvetor.tappsdk.core.network.http.HTTPEndpoint
import com.lorvetor.tappsdk.split.core.environment.SplitEnvironment

sealed class SplitAlignmentTokenEndpoint : HTTPEndpoint {
    override val host: String
        get() = SplitEnvironment.environment.rawValue

    override val path: String
            get() = when (this) {
            is Cooldown -> "/api/sdk/tokens/cooldown/$userId"
        }

    /// Fetches the token cooldown for the given user
    class Cooldown(val userId: String) : SplitAlignmentTokenEndpoint()
}
