/*
 * Keeps the split widget config and its version in secure storage and refreshes them from a remote
 * service. fetch reads the stored version, asks the service for a config, then clears both stores,
 * saves the new version and config, and returns Reset. If anything other than cancellation is
 * thrown, it falls back to the stored config as Update, or Error with a null config when nothing
 * is stored.
 */
package com.lorvetor.tappsdk.split.providers.config

import android.content.Context
import com.lorvetor.tappsdk.split.core.security.SecureSplitWidgetConfig
import com.lorvetor.tappsdk.split.core.security.SecureSplitWidgetConfigVersion
import com.lorvetor.tappsdk.split.models.config.SplitConfig
import com.lorvetor.tappsdk.split.octopus.global.split
import kotlin.coroutines.cancellation.CancellationException

internal class SplitConfigProvider {

    // region Dependencies
    private val secureConfig = SecureSplitWidgetConfig()
    private val secureVersion = SecureSplitWidgetConfigVersion()

    private val id
        get() = split.metadata.id
    private val service
        get() = split.metadata.service
    internal val session
        get() = split.metadata.session
    // endregion

    // region Cleaning
    internal fun clear(context: Context) {
        // Config and version are cleared together, and reset calls this before saving the new
        // pair.
        secureConfig.clear(context)
        secureVersion.clear(context)
    }
    // endregion

    // region Getting
    internal operator fun get(context: Context) =
        secureConfig
            .load(context)
    // endregion

    // region Loading
    internal fun load(context: Context) =
        secureConfig
            .load(context)
            ?.let(FetchStatus::Update) ?: FetchStatus.Error(null)

    /**
     * Cancellation is rethrown so coroutine cancellation still propagates; any other throwable
     * from request or reset falls back to the stored config.
     */
    internal suspend fun fetch(context: Context) = try {
        request(context)
            .run {
                // A null response, for example when service is null, still resets: version 1 and a
                // null config are saved and Reset(null) is returned.
                reset(this?.version ?: 1, context, this?.splitConfig)
            }
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (ignored: Throwable) {
        load(context)
    }

    /**
     * id and service are read from the shared split metadata on each access, so the request uses
     * their current values.
     */
    private suspend fun request(context: Context) =
        secureVersion
            .load(context)
            .let { version -> service?.fetchBy(id.toString(), version, context) }
    // endregion

    // region Resets
    private fun reset(version: Int, context: Context, splitConfig: SplitConfig?) =
        clear(context).run {
            save(version, context, splitConfig).run {
                FetchStatus.Reset(splitConfig)
            }
        }

    private fun save(version: Int, context: Context, splitConfig: SplitConfig?) =
        secureVersion.save(version, context).run {
            secureConfig.save(splitConfig, context)
        }
    // endregion

    // region Results
    sealed class FetchStatus(val config: SplitConfig?) {
        class Reset(config: SplitConfig?) : FetchStatus(config)
        class Update(config: SplitConfig?) : FetchStatus(config)
        class Error(config: SplitConfig?) : FetchStatus(config)
    }
    // endregion
}
