/*
 * Keeps the widget config and its version in secure storage and refreshes them from the network
 * service in the global playable metadata. fetch sends the stored version with the widget id,
 * clears storage, saves the result and reports Reset. If the request fails, fetch reads storage
 * instead and reports Update or Error. get and load read storage without making a request, and
 * clear wipes both the config and the version.
 */
package com.lorvetor.tappsdk.playable.providers.config

import android.content.Context
import java.util.concurrent.CancellationException
import com.lorvetor.tappsdk.playable.core.network.widget.config.WidgetConfigService
import com.lorvetor.tappsdk.playable.core.security.widget.config.SecureWidgetConfig
import com.lorvetor.tappsdk.playable.core.security.widget.config.version.SecureWidgetConfigVersion
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.providers.session.model.PlayableSession

internal class PlayableConfigProvider {

    private val secureConfig = SecureWidgetConfig()
    private val secureVersion = SecureWidgetConfigVersion()

    /**
     * This property and the two below read the global playable metadata on every access, so
     * changes there take effect without rebuilding this provider.
     */
    internal val session: PlayableSession
        get() = playable.metadata.session
    
    private val id
        get() = playable.metadata.id

    private val service: WidgetConfigService?
        get() = playable.metadata.service    

    /**
     * Update carries a config read from storage, Reset carries whatever the fetch returned
     * (possibly null), and Error carries null when nothing is stored.
     */
    internal sealed class FetchStatus(val widgetConfig: WidgetConfig?) {
        class Update(widgetConfig: WidgetConfig?) : FetchStatus(widgetConfig)
        class Reset(widgetConfig: WidgetConfig?) : FetchStatus(widgetConfig)
        class Error(widgetConfig: WidgetConfig?) : FetchStatus(widgetConfig)
    }

    internal fun clear(context: Context) {
        secureConfig.clear(context)
        secureVersion.clear(context)
    }

    internal fun get(context: Context): WidgetConfig? {
        return secureConfig.load(context)
    }

    internal fun load(context: Context): FetchStatus {
        return secureConfig.load(context)?.let { widgetConfig ->
            FetchStatus.Update(widgetConfig)
        } ?: FetchStatus.Error(null)
    }

    // Falls back to the stored config when the request fails
    internal suspend fun fetch(context: Context): FetchStatus {
        // Any thrown error other than cancellation falls back to the stored config, or Error if none exists.
        return try {
            // When the service is null, request returns null. Storage is then cleared and saved
            // again with version 0 and a null config, and the result is Reset(null).
            request(context).let { response ->
                reset(response?.version ?: 0, context, response?.widgetConfig)
            }
        } catch (error: CancellationException) {
            // Cancellation is rethrown so the coroutine stops, instead of falling back like a
            // failed fetch.
            throw error
        } catch (error: Throwable) {
            load(context)
        }
    }

    private fun save(version: Int, context: Context, widgetConfig: WidgetConfig?) {
        // The version is saved before the config. If saving the config throws after the clear,
        // fetch falls back to load, which may then find no config and return Error.
        secureVersion.save(version = version, context = context)
        secureConfig.save(config = widgetConfig, context = context)
    }

    private suspend fun request(context: Context): FetchResponse? {
        val version = secureVersion.load(context = context)
        // The widget id is sent as a string together with the stored version.
        return service?.fetchBy(id.toString(), version, context)
    }

    private fun reset(version: Int, context: Context, widgetConfig: WidgetConfig?): FetchStatus {
        // Clearing first means no old config or version remains next to the newly saved pair.
        clear(context = context)
        save(version, context, widgetConfig)
        return FetchStatus.Reset(widgetConfig)
    }
}
