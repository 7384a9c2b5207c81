/*
 * Serves widget configs from bundled raw resources instead of the network, as a
 * SplitAlignmentConfigService. Each fetch first passes through the version session, which can
 * throw, then decodes the resource named by the widget identifier and returns its first config.
 */
package com.lorvetor.tappsdk.split.core.network.alignment.config.mocks

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.lenient
import com.lorvetor.tappsdk.core.extensions.rawResourceStream
import com.lorvetor.tappsdk.core.network.http.responses.HTTPResponse
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.core.network.alignment.config.SplitAlignmentConfigService
import com.lorvetor.tappsdk.split.core.network.alignment.config.mocks.session.SplitAlignmentConfigMockVersionSession
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

internal class SplitAlignmentConfigMockService(
    private val session: SplitAlignmentConfigMockVersionSession = SplitAlignmentConfigMockVersionSession(),
) : SplitAlignmentConfigService {

    override suspend fun fetchBy(
        attributes: Attributes?,
        version: Int,
        context: Context,
    ): SplitAlignmentConfigService.FetchByResponse {
        // Recording comes before reading the resource, so a rejected repeat request throws without
        // opening it.
        session.record(file = attributes?.id ?: "", version = version, alignment = attributes?.alignment, context = context)

        val stream = context.rawResourceStream(identifier = attributes?.id ?: "")

        val response: HTTPResponse<List<WidgetConfig>, Unit> = stream.use { Json.lenient.decodeFromStream(it) }

        // Version is fixed at 1 whatever was passed in, and an empty data list makes index 0
        // throw.
        return SplitAlignmentConfigService.FetchByResponse(
            version = 1,
            widgetConfig = response.data[0],
        )
    }
}
