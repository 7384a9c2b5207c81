package com.lorvetor.tappsdk.progression.core.network.logger.requests

import com.lorvetor.tappsdk.core.network.logger.LoggerService

/**
 * A default (concrete) implementation of the [LoggerService] interface.
 */
fun LoggerService.Companion.progression(): LoggerService {
    // Builds a new instance each call. Headers are read again per request, so instances share no
    // state.
    return LoggerRequestsService()
}
