/*
 * Serves widget configuration from a bundled raw resource instead of the network. fetchBy decodes
 * the resource named by file as a versioned response that holds a list of configs plus metadata.
 * It then records the decoded version in the shared version session and returns that version with
 * the first config. Alignment requests go to the mock alignment service.
 */
package com.lorvetor.tappsdk.split.core.network.config.mocks

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.lenient
import com.lorvetor.tappsdk.core.extensions.rawResourceStream
import com.lorvetor.tappsdk.core.network.http.responses.HTTPVersionResponse
import com.lorvetor.tappsdk.split.core.network.alignment.config.SplitAlignmentConfigService
import com.lorvetor.tappsdk.split.core.network.alignment.config.mocks.mock
import com.lorvetor.tappsdk.split.core.network.config.SplitWidgetConfigService
import com.lorvetor.tappsdk.split.core.network.config.mocks.sessions.SplitWidgetConfigMockVersionSession
import com.lorvetor.tappsdk.split.models.config.SplitConfig
import com.lorvetor.tappsdk.split.models.config.metadata.Metadata
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

internal class SplitWidgetConfigMockService(internal val file: String): SplitWidgetConfigService {

    override val alignment: SplitAlignmentConfigService = SplitAlignmentConfigService.mock()
    private val versionSession: SplitWidgetConfigMockVersionSession get() = SplitWidgetConfigMockVersionSession.shared

    override suspend fun fetchBy(id: String, version: Int, context: Context): SplitWidgetConfigService.FetchByResponse {
        val serializer = HTTPVersionResponse.serializer(
            ListSerializer(SplitConfig.serializer()),
            Metadata.serializer()
        )

        // use closes the stream once decoding ends; the id and version arguments play no part in
        // what is read.
        val json = context.rawResourceStream(identifier = file).use { stream ->
            Json.lenient.decodeFromStream(serializer, stream)
        }

        // This runs before the response is built, so a throw here for a file and version that are
        // already stored ends the fetch.
        this.versionSession.record(file = file, version = json.version, context = context)

        // Only data[0] is returned, and an empty list makes that index throw.
        return SplitWidgetConfigService.FetchByResponse(
            version = json.version,
            splitConfig = json.data[0]
        )
    }
}
