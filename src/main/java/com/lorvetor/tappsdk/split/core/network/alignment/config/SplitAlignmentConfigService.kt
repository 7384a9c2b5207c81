package com.lorvetor.tappsdk.split.core.network.alignment.config

import android.content.Context

import com.lorvetor.tappsdk.core.network.NetworkService
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.core.network.alignment.config.endpoints.SplitAlignmentConfigEndpoint
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes

internal interface SplitAlignmentConfigService: NetworkService<SplitAlignmentConfigEndpoint> {

    /**
     * The empty companion lets extensions such as `mock()` be called on the interface itself, as
     * `SplitAlignmentConfigService.mock()`.
     */
    companion object;

    /**
     * The response returned from ``fetchBy(attributes:version:context:)``.
     */
    data class FetchByResponse(
        val version: Int,
        val widgetConfig: WidgetConfig,
    )

    /**
     * Fetches the configuration for ``SplitWidget``.
     *
     * - Parameters:
     *   - attributes: The widget attributes, holding its identifier and alignment.
     *   - version: The current version representing stored configuration.
     *   - context: Android context.
     */
    suspend fun fetchBy(
        attributes: Attributes?,
        version: Int,
        context: Context
    ): FetchByResponse
}
