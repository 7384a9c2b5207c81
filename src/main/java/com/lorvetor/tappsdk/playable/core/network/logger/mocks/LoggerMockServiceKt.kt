/*
 * Adds mock() to LoggerService's companion, returning a new LoggerMockService on each call.
 */
package com.lorvetor.tappsdk.playable.core.network.logger.mocks

import com.lorvetor.tappsdk.core.network.logger.LoggerService

fun LoggerService.Companion.mock(): LoggerService = LoggerMockService()
