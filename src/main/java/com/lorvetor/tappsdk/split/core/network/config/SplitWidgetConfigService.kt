/*
 * Declares the contract for fetching a split widget configuration by id and version, and exposes a
 * nested alignment config service. A fetch returns the version paired with its SplitConfig, or
 * null.
 */
package com.lorvetor.tappsdk.split.core.network.config

import android.content.Context

import com.lorvetor.tappsdk.core.network.NetworkService
import com.lorvetor.tappsdk.split.core.network.alignment.config.SplitAlignmentConfigService
import com.lorvetor.tappsdk.split.core.network.config.endpoints.SplitWidgetConfigEndpoint
import com.lorvetor.tappsdk.split.models.config.SplitConfig

internal interface SplitWidgetConfigService : NetworkService<SplitWidgetConfigEndpoint> {

    val alignment: SplitAlignmentConfigService

    suspend fun fetchBy(id: String, version: Int, context: Context): FetchByResponse?

    data class FetchByResponse(
        val version: Int,
        val splitConfig: SplitConfig
    )

    /**
     * The companion is left empty so that factory extension functions can be declared on it.
     */
    companion object
}
