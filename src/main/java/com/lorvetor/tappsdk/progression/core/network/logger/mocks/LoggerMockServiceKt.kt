/*
 * Adds a mock factory to LoggerService's companion that returns a new LoggerMockService.
 */
package com.lorvetor.tappsdk.progression.core.network.logger.mocks

import com.lorvetor.tappsdk.core.network.logger.LoggerService

fun LoggerService.Companion.mock(): LoggerService = LoggerMockService()
