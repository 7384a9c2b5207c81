/*
 * Supplies LoggerMockService, a LoggerService with no request code, which the mock factory in the
 * next file returns.
 */
package com.lorvetor.tappsdk.progression.core.network.logger.mocks

import android.content.Context

import com.lorvetor.tappsdk.core.logger.entry.LoggerEntry
import com.lorvetor.tappsdk.core.network.logger.LoggerService

class LoggerMockService: LoggerService {

    override suspend fun send(entries: List<LoggerEntry>, context: Context) {
        TODO("Not yet implemented")
    }
}
