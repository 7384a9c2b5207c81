/*
 * Declares how a widget configuration is fetched by id and version, and returns the decoded config
 * together with a version.
 */
package com.lorvetor.tappsdk.playable.core.network.widget.config

import android.content.Context

import com.lorvetor.tappsdk.core.network.NetworkService
import com.lorvetor.tappsdk.playable.core.network.widget.config.endpoints.WidgetConfigEndpoint
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig

/* Public Interface */

interface WidgetConfigService : NetworkService<WidgetConfigEndpoint> {

    /* Nested */

    data class FetchByResponse(val version: Int, val widgetConfig: WidgetConfig)

    /**
     * Left empty so that mock factory extensions such as bingoMock() can be called on it.
     */
    companion object {}

    /* Interface */

    suspend fun fetchBy(id: String, version: Int, context: Context): FetchByResponse

}
