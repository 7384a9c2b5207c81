/*
 * Describes the log ingestion endpoint: a fixed host that already carries a version segment, plus
 * a per-case path, with scheme and URL from HTTPEndpoint.
 */
package com.lorvetor.tappsdk.playable.core.network.logger.endpoints

import com.lorvetor.tappsdk.core.network.http.HTTPEndpoint

import java.net.URL

sealed class LoggerEndpoint : HTTPEndpoint {
    class Send : LoggerEndpoint()

    override val scheme: String get() = super.scheme
    override val host: String get() = "logs.service.example/v1/"
    override val path: String get() = when (this) {
        is Send -> "ingest/"
    }
    override val url: URL? get() = super.url
}
