/*
 * Loads the shared widget images for a config's asset host and attaches them to that config. A
 * reader and writer built with the same key handle storage. A stored copy from the reader wins and
 * avoids any network work. Otherwise four images are fetched at once into an asset, and a
 * non-empty asset is passed through the writer, whose result is set on the config.
 */
package com.lorvetor.tappsdk.playable.core.loaders.assets.shared

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.appendingPath
import com.lorvetor.tappsdk.playable.core.loaders.assets.shared.reader.SharedAssetReader
import com.lorvetor.tappsdk.playable.core.loaders.assets.shared.writer.SharedAssetWriter
import com.lorvetor.tappsdk.playable.core.loaders.interfaces.AssetLoader
import com.lorvetor.tappsdk.playable.core.loaders.interfaces.data
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.asset.Asset

import java.net.URL

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * The one key is given to both writer and reader, so what the writer stores is what the reader
 * later finds.
 */
internal class SharedAssetLoader(key: String = "shared") : AssetLoader {
    private val writer = SharedAssetWriter(key)
    private val reader = SharedAssetReader(key)

    override fun clear(context: Context) {
        reader.clear(context)
    }

    suspend fun load(config: WidgetConfig?, context: Context) {
        // A null config leaves nothing loaded and nothing stored.
        if (config == null) return
        val ast = config.shared.asset
        val asset = Asset<ByteArray>(ast)
        val baseURL = URL(config.network.assets.host)

        // A stored copy for this host is used as is, without downloading
        reader.get(config.network.assets.host, context)?.let {
            config.shared.set(it)
            return
        }
        // coroutineScope returns only after all four async children finish, so the emptiness check
        // below sees every assigned image; a failing child cancels its siblings and the error
        // propagates.
        coroutineScope {
            async { asset.logo = data(baseURL.appendingPath(ast.logo)) }
            async { asset.claim = data(baseURL.appendingPath(ast.claim)) }
            async { asset.smallLogo = data(baseURL.appendingPath(ast.smallLogo)) }
            async {
                asset.widgetOverlayImage = data(
                    baseURL.appendingPath(
                        ast.widgetOverlayImage
                    )
                )
            }
        }
        // When the asset is empty, nothing is written and the config's shared data stays
        // unchanged.
        if (!asset.isEmpty) config.shared.set(writer.set(config.network.assets.host, asset, context))
    }
}
