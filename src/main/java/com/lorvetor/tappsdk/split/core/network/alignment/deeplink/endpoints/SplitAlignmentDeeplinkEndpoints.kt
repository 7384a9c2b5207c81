/*
 * Describes the deeplink endpoints. Every case reads its host from the current SplitEnvironment on
 * each access.
 */
package com.lorvetor.tappsdk.split.core.network.alignment.deeplink.endpoints

import com.lorvetor.tappsdk.core.network.http.HTTPEndpoint
import com.lorvetor.tappsdk.split.core.environment.SplitEnvironment

internal sealed class SplitAlignmentDeeplinkEndpoints: HTTPEndpoint {
    override val host: String
        get() = SplitEnvironment.environment.rawValue

    override val path: String
        get() = when (this) {
            is Post -> "/api/sdk/tokens/record"
        }

    class Post: SplitAlignmentDeeplinkEndpoints()
}
