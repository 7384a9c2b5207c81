package com.lorvetor.tappsdk.core.network.logger

import android.content.Context
import android.content.pm.PackageManager
import com.lorvetor.tappsdk.core.extensions.empty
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

/**
 * The logger's bearer token: the app manifest's meta-data com.lorvetor.tappsdk.logger.token, so that
 * no build of the library carries it. Unset, it is empty.
 */
internal val Context.loggerToken: String
    get() = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        .metaData?.getString("com.lorvetor.tappsdk.logger.token") ?: String.empty
