package com.lorvetor.tappsdk.core.network.logger

import android.content.Context
import com.lorvetor.tappsdk.core.logger.entry.LoggerEntry
import com.lorvetor.tappsdk.core.network.NetworkService
import com.lorvetor.tappsdk.progression.core.network.logger.endpoints.LoggerEndpoint
import org.json.JSONException

/**
 * Handles the logger calls to endpoints.
 */
interface LoggerService : NetworkService<LoggerEndpoint> {
    /**
     * Callers must handle the JSONException this may raise.
     */
    @Throws(JSONException::class)
    suspend fun send(entries: List<LoggerEntry>, context: Context)

    companion object
}
