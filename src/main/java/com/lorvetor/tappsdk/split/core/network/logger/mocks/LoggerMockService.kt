/*
 * Supplies a LoggerService implementation, LoggerMockService, which callers obtain through the
 * companion extension mock(); its send takes the log entries and an Android Context as the
 * interface requires.
 */
package com.lorvetor.tappsdk.split.core.network.logger.mocks

import android.content.Context

import com.lorvetor.tappsdk.core.logger.entry.LoggerEntry
import com.lorvetor.tappsdk.core.network.logger.LoggerService

internal class LoggerMockService: LoggerService {
    override suspend fun send(entries: List<LoggerEntry>, context: Context) {
        TODO("Not yet implemented")
    }

}

internal fun LoggerService.Companion.mock(): LoggerService {
    return LoggerMockService()
}
