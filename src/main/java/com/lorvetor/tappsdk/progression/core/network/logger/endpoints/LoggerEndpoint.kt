/*
 * Defines the logger's HTTP endpoint: one fixed host, with the path chosen per case, ingest/ for
 * Send.
 */
package com.lorvetor.tappsdk.progression.core.network.logger.endpoints

import com.lorvetor.tappsdk.core.network.http.HTTPEndpoint

sealed class LoggerEndpoint: HTTPEndpoint {

    override val host: String
        get() = "logs.example/v1/"

    override val path: String
        get() = when(this) {
            is Send -> "ingest/"
        }

    class Send: LoggerEndpoint()
}
