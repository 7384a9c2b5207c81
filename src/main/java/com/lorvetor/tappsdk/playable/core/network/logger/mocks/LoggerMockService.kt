/*
 * Supplies a second LoggerService implementation whose send takes the same entries and Context as
 * any other LoggerService.
 */
package com.lorvetor.tappsdk.playable.core.network.logger.mocks

import android.content.Context

import com.lorvetor.tappsdk.core.logger.entry.LoggerEntry
import com.lorvetor.tappsdk.core.network.logger.LoggerService

class LoggerMockService : LoggerService {
    override suspend fun send(entries: List<LoggerEntry>, context: Context) {
        TODO("Not yet implemented")
    }
}
