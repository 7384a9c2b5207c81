/*
 * Gives LoggerService's companion a split() factory that creates a new LoggerRequestsService on
 * every call.
 */
@file:JvmName("LoggerRequestsServiceKt")

package com.lorvetor.tappsdk.split.core.network.logger.requests

import com.lorvetor.tappsdk.core.network.logger.LoggerService

internal fun LoggerService.Companion.split(): LoggerService = LoggerRequestsService()
