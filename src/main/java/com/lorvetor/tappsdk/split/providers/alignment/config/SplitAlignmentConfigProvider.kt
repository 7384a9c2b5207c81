/*
 * Keeps a widget config and its version in storage keyed by the alignment's uuid, and refreshes
 * them from the remote alignment service. fetch sends the stored version and the attributes to the
 * service. It then wipes both stores, saves the response's version and config, and reports Reset.
 * If the request throws anything but cancellation, fetch falls back to load. load reports the
 * stored config as Update, or Error with a null config when nothing is stored.
 */
package com.lorvetor.tappsdk.split.providers.alignment.config

import android.content.Context
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.core.network.alignment.config.SplitAlignmentConfigService
import com.lorvetor.tappsdk.split.core.security.SecureSplitAlignmentConfig
import com.lorvetor.tappsdk.split.core.security.SecureSplitAlignmentConfigVersion
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes
import com.lorvetor.tappsdk.split.octopus.global.split
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import kotlin.coroutines.cancellation.CancellationException

internal class SplitAlignmentConfigProvider(
    val global: GlobalSplitAlignment
) {

    private val secureConfig = SecureSplitAlignmentConfig(
        global.uuid
    )

    private val secureVersion = SecureSplitAlignmentConfigVersion(
        global.uuid
    )

    /**
     * Update means the config came from storage, Reset means storage was replaced by a fetch, and
     * Error means storage held nothing.
     */
    sealed class FetchStatus(val widgetConfig: WidgetConfig?) {
        class Update(widgetConfig: WidgetConfig?) : FetchStatus(widgetConfig)
        class Reset(widgetConfig: WidgetConfig?) : FetchStatus(widgetConfig)
        class Error(widgetConfig: WidgetConfig?) : FetchStatus(widgetConfig)
    }

    /**
     * This is null when the metadata has no service or no alignment entry, and request then
     * returns null instead of calling anything.
     */
    private fun getService() = split
        .metadata.service?.alignment

    internal fun clear(context: Context) {
        secureConfig.clear(context)
        secureVersion.clear(context)
    }

    internal fun get(context: Context) = secureConfig.load(context)

    internal fun load(context: Context): FetchStatus {
        val config = secureConfig.load(context)
            ?: return FetchStatus.Error(null)

        return FetchStatus.Update(config)
    }

    // Falls back to the stored config when the remote request fails
    internal suspend fun fetch(
        attributes: Attributes?,
        context: Context
    ): FetchStatus = try {
        val response = request(attributes, context)
        // A null response, such as when no service is available, still resets storage: it saves
        // version 0 and a null config.
        reset(
            response?.version ?: 0,
            context,
            response?.widgetConfig
        )
    } catch (cancellation: CancellationException) {
        // Rethrown so that coroutine cancellation is not swallowed by the Throwable branch and
        // turned into a fallback load.
        throw cancellation
    } catch (t: Throwable) {
        load(context)
    }

    private suspend fun request(
        attributes: Attributes?,
        context: Context
    ): SplitAlignmentConfigService.FetchByResponse? {
        // This is the version written by the last reset, so each fetch reports what is currently
        // stored.
        val version = secureVersion.load(context)
        return getService()?.fetchBy(
            attributes,
            version,
            context
        )
    }

    private fun save(
        version: Int,
        context: Context,
        widgetConfig: WidgetConfig?
    ) {
        secureVersion.save(version, context)
        secureConfig.save(widgetConfig, context)
    }

    private fun reset(
        version: Int,
        context: Context,
        widgetConfig: WidgetConfig?
    ): FetchStatus {
        // Clearing first means both stores are wiped even when the new config is null, so no older
        // config survives a reset.
        clear(context)
        save(version, context, widgetConfig)
        return FetchStatus.Reset(widgetConfig)
    }

}
