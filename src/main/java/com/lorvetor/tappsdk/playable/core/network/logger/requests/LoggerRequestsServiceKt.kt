/*
 * Gives the Playable logger service, a new LoggerRequestsService per call.
 */
package com.lorvetor.tappsdk.playable.core.network.logger.requests

import com.lorvetor.tappsdk.core.network.logger.LoggerService

internal fun LoggerService.Companion.playable(): LoggerService =
    LoggerRequestsService()
