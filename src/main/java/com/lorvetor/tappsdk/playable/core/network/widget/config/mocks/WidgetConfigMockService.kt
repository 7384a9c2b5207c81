/*
 * Serves widget configs from a named raw resource instead of over HTTP. Each fetch first writes
 * the file name and the requested version to the shared version session. It then decodes the
 * resource as an HTTP response that wraps a list of configs, and returns the first one.
 */
package com.lorvetor.tappsdk.playable.core.network.widget.config.mocks

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.lenient
import com.lorvetor.tappsdk.core.extensions.rawResourceStream
import com.lorvetor.tappsdk.core.network.http.responses.HTTPResponse
import com.lorvetor.tappsdk.playable.core.network.widget.config.WidgetConfigService
import com.lorvetor.tappsdk.playable.core.network.widget.config.mocks.sessions.WidgetConfigMockVersionSession
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

class WidgetConfigMockService(private val file: String) : WidgetConfigService {

    /**
     * Resolved on every access, but it is always the same shared instance, so every mock service
     * reads and writes one common record.
     */
    private val versionSession: WidgetConfigMockVersionSession
        get() = WidgetConfigMockVersionSession.shared

    /**
     * The record is written before the resource is read, so if record throws, nothing is decoded.
     */
    override suspend fun fetchBy(id: String, version: Int, context: Context): WidgetConfigService.FetchByResponse {

        /* Record Session Beforehand */

        versionSession.record(file, version, context)

        /* Fetch WidgetConfig */

        val responseStream = context.rawResourceStream(file)

        // use closes the stream even when decoding throws.
        val response = responseStream.use { Json.lenient.decodeFromStream<HTTPResponse<List<WidgetConfig>, Unit>>(it) }
        // The version is fixed at 1 whatever was requested, and an empty data list makes [0]
        // throw.
        val singleResponse = WidgetConfigService.FetchByResponse(1, response.data[0])

        return singleResponse
    }

}
