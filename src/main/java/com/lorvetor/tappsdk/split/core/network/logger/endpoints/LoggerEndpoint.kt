/*
 * Describes the logger ingestion HTTP endpoint on a fixed host; Send is its only case and maps to
 * ingest/.
 */
package com.lorvetor.tappsdk.split.core.network.logger.endpoints

import com.lorvetor.tappsdk.core.network.http.HTTPEndpoint

sealed class LoggerEndpoint: HTTPEndpoint {
    override val host: String = "logger.example/v1/"
    override val path: String
        get () = when (this) {
            is Send -> "ingest/"
        }

    class Send: LoggerEndpoint()
}
