/*
 * Builds the streak configuration endpoint; host is read from the current ProgressionEnvironment
 * on each access, and the other URL parts use HTTPEndpoint defaults.
 */
package com.lorvetor.tappsdk.progression.core.network.streak.endpoints

import com.lorvetor.tappsdk.core.network.http.HTTPEndpoint
import com.lorvetor.tappsdk.progression.core.environment.ProgressionEnvironment
import java.net.URL

sealed class StreakEndpoint : HTTPEndpoint {

    data class FetchById(val id: String, val version: Int) : StreakEndpoint()

    override val scheme: String
        get() = super.scheme

    override val host: String
        get() = ProgressionEnvironment.environment.rawValue

    /**
     * The version goes into path as a query string, e.g. FetchById("abc", 3) yields
     * /api/widgets/abc/config-json?version=3.
     */
    override val path: String
        get() = when (this) {
            is FetchById -> "/api/widgets/$id/config-json?version=$version"
        }

    override val url: URL?
        get() = super.url
}
