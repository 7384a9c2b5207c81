/*
 * Describes the deep-link HTTP endpoint: the host is read from PlayableEnvironment on each access,
 * the path is chosen per case, and scheme and URL use HTTPEndpoint's defaults.
 */
package com.lorvetor.tappsdk.playable.core.network.deeplink.endpoints

import com.lorvetor.tappsdk.core.network.http.HTTPEndpoint
import com.lorvetor.tappsdk.playable.core.environment.PlayableEnvironment

import java.net.URL

sealed class DeepLinkEndpoint : HTTPEndpoint {
    class Post : DeepLinkEndpoint()

    override val scheme: String get() = super.scheme
    override val host: String get() = PlayableEnvironment.environment.rawValue
    /**
     * The sealed class has only Post, so this when needs no else; a new case must add its path
     * here.
     */
    override val path: String
        get() = when (this) {
            is Post -> "/api/sdk/tokens/record"
        }
    override val url: URL? get() = super.url
}
