/*
 * Coordinates split widget data through one shared instance that owns the asset, config, session
 * and left/right alignment providers. prepare clears cached data when the session reports a
 * change. definition rebuilds the stored definition from the current config. request and reset
 * fetch the config, load assets and both sides concurrently, and save side attributes and the
 * definition. When the execution is Update, they then redraw the widget.
 */
package com.lorvetor.tappsdk.split.providers

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import com.lorvetor.tappsdk.split.models.config.SplitConfig
import com.lorvetor.tappsdk.split.octopus.definition.models.any.SplitDefinition
import com.lorvetor.tappsdk.split.octopus.definition.models.any.toAvailable
import com.lorvetor.tappsdk.split.octopus.global.split
import com.lorvetor.tappsdk.split.providers.alignment.SplitAlignmentProvider
import com.lorvetor.tappsdk.split.providers.assets.SplitAssetsProvider
import com.lorvetor.tappsdk.split.providers.config.SplitConfigProvider
import com.lorvetor.tappsdk.split.providers.session.SplitSessionProvider
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal class SplitProvider {

    internal val assets = SplitAssetsProvider()
    internal val config = SplitConfigProvider()
    internal val session = SplitSessionProvider()
    /**
     * Each alignment provider is bound to its matching side of split.
     */
    internal val left = SplitAlignmentProvider(split.left)
    internal val right = SplitAlignmentProvider(split.right)

    companion object {

        // A single shared instance, so provider state persists across calls.
        internal val shared = SplitProvider()
    }

    /**
     * Clears both sides, config and assets. The session provider is left untouched.
     */
    internal fun clear(
        context: Context
    ) {
        left.clear(context)
        right.clear(context)
        config.clear(context)
        assets.clear(context)
    }

    internal fun prepare(
        context: Context
    ) {
        // When the session reports a change, every cached side, config and asset entry is dropped.
        val request = session.prepare(context, config)
        if (request.changed) {
            clear(context)
        }
    }


    internal suspend fun definition(
        context: Context
    ) {
        val definition = split.definition.current(context)
        // When the stored definition has no available form, nothing is updated.
        val available = definition.toAvailable() ?: return
        val newConfig = config(context)
        available.update(left, right, newConfig, context)
    }


    internal suspend fun config(
        context: Context
    ): SplitConfig? {
        // Assets for the config are loaded before it is returned, so callers get the config with
        // its assets already in place.
        val config = config.get(context)
        assets.load(config, context)
        return config
    }

    /**
     * Loads assets for an already fetched config and passes the config through unchanged.
     */
    internal suspend fun prepare(
        config: SplitConfig?,
        context: Context
    ): SplitConfig? {
        assets.load(config, context)
        return config
    }

    /**
     * Loads config assets and both sides concurrently from a fetched status.
     */
    internal suspend fun available(
        status: SplitConfigProvider.FetchStatus,
        context: Context
    ): SplitDefinition.Available = coroutineScope {
        // The three loads run concurrently. The coroutineScope waits for all of them, and if one
        // fails, the others are cancelled and the error propagates.
        val configDeferred = async { prepare(status.config, context) }
        val leftDeferred = async { left.request(status.config?.left, context) }
        val rightDeferred = async { right.request(status.config?.right, context) }
        SplitDefinition.Available(
            left = leftDeferred.await(),
            right = rightDeferred.await(),
            config = configDeferred.await()
        )
    }

    // region [Reset]

    internal suspend fun <W : OctopusAppWidget> reset(
        context: Context,
        widget: Class<out W>
    ) {
        // Wipes every cached piece and then delegates to request with Update, so the widget is
        // always redrawn afterwards.
        left.clear(context)
        right.clear(context)
        config.clear(context)
        assets.clear(context)
        request(OctopusAppWidgetDataValue.Update(), context, widget)
    }
    internal suspend fun <W : OctopusAppWidget> reset(
        execution: OctopusAppWidgetDataValue,
        context: Context,
        widget: Class<out W>
    ) {
        // Clears config as well, unlike request. The work after the fetch matches request.
        left.clear(context)
        right.clear(context)
        config.clear(context)
        assets.clear(context)

        val config = config.fetch(context)

        // A Reset fetch status clears sides and assets once more before reloading.
        if (config is SplitConfigProvider.FetchStatus.Reset) {
            left.clear(context)
            right.clear(context)
            assets.clear(context)
        }

        val available = coroutineScope {
            val configDeferred = async { prepare(config.config, context) }
            val leftDeferred = async { left.request(config.config?.left, context) }
            val rightDeferred = async { right.request(config.config?.right, context) }
            SplitDefinition.Available(
                left = leftDeferred.await(),
                right = rightDeferred.await(),
                config = configDeferred.await()
            )
        }

        // Side attributes are saved before the definition is stored. When the fetch returned no
        // config, both sides get null.
        split.left.attributes.set(config.config?.left, context)
        split.right.attributes.set(config.config?.right, context)
        split.definition.available(context, available)

        // Only an Update execution redraws the widget. Other values just store the new data.
        if (execution is OctopusAppWidgetDataValue.Update) {
            widget.init().update(context)
        }
    }

    // endregion

    // region [Fetch]

    internal suspend fun <W : OctopusAppWidget> request(
        execution: OctopusAppWidgetDataValue,
        context: Context,
        widget: Class<out W>
    ) {
        // Unlike reset, the cached config is kept. Sides and assets are cleared only when the
        // fetch status is Reset.
        val config = config.fetch(context)

        if (config is SplitConfigProvider.FetchStatus.Reset) {
            left.clear(context)
            right.clear(context)
            assets.clear(context)
        }

        val available = coroutineScope {
            val configDeferred = async { prepare(config.config, context) }
            val leftDeferred = async { left.request(config.config?.left, context) }
            val rightDeferred = async { right.request(config.config?.right, context) }
            SplitDefinition.Available(
                left = leftDeferred.await(),
                right = rightDeferred.await(),
                config = configDeferred.await()
            )
        }

        split.left.attributes.set(config.config?.left, context)
        split.right.attributes.set(config.config?.right, context)
        split.definition.available(context, available)

        if (execution is OctopusAppWidgetDataValue.Update) {
            widget.init().update(context)
        }
    }

    // endregion
}

/**
 * Rebuilds this definition from the given config, asking each side's provider for its part of the
 * config.
 */
internal suspend fun SplitDefinition.Available.update(left: SplitAlignmentProvider, right: SplitAlignmentProvider, config: SplitConfig?, context: Context) {
    update(
        config = config,
        left = left.config(config?.left, context),
        right = right.config(config?.right, context)
    )
}
