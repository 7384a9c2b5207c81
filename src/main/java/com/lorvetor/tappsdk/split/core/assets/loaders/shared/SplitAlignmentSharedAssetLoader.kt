package com.lorvetor.tappsdk.split.core.assets.loaders.shared

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.appendingPath
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.asset.Asset
import com.lorvetor.tappsdk.split.core.assets.loaders.shared.reader.SplitAlignmentSharedAssetReader
import com.lorvetor.tappsdk.split.core.assets.loaders.shared.writer.SplitAlignmentSharedAssetWriter
import com.lorvetor.tappsdk.split.core.assets.loaders.sources.SplitAlignmentDataLoader
import com.lorvetor.tappsdk.split.core.assets.loaders.sources.bytes
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes
import java.net.URL
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal class SplitAlignmentSharedAssetLoader(
    key: String = "shared",
): SplitAlignmentDataLoader {

    /**
     * Writer and reader share one key, so what is written here is what reader.get and clear later
     * see.
     */
    private val writer = SplitAlignmentSharedAssetWriter(key)
    private val reader = SplitAlignmentSharedAssetReader(key)

    override fun clear(context: Context) {
        this.reader.clear(context)
    }

    /**
     * Load assets from a config object.
     * @param config The object representing the config
     * @param context caller context
     */
    internal suspend fun load(attributes: Attributes?, config: WidgetConfig?, context: Context) {
        config ?: return

        // map proxy objects
        val source = config.shared.asset
        // source keeps the relative paths used to build download URLs, and target receives the
        // fetched bytes.
        val target = Asset<ByteArray>(source)

        // contract: assets host is a valid URL
        // reason: caching key is host
        val host = URL(config.network.assets.host)

        // check local file for the latest stored assets and replace with "new" ones
        reader.get(config.network.assets.host, context)
            ?.let {
                config.shared.set(it)
                // A stored entry for this host skips every download.
                return
            }

        // otherwise load the assets; the scope waits for all downloads
        coroutineScope {
            // Each task fills a different field of target, so the parallel writes never share a
            // property. If one download throws, coroutineScope cancels the others and rethrows,
            // and nothing is saved.
            async { target.logo = bytes(host.appendingPath(source.logo), attributes?.xWidgetApi()) }
            async { target.claim = bytes(host.appendingPath(source.claim), attributes?.xWidgetApi()) }
            async { target.smallLogo = bytes(host.appendingPath(source.smallLogo), attributes?.xWidgetApi()) }
            async { target.widgetOverlayImage = bytes(host.appendingPath(source.widgetOverlayImage), attributes?.xWidgetApi()) }
        }

        // don´t save if all assets are empty
        if (target.isEmpty) return

        // The config takes whatever the writer returns for this host.
        config.shared.set(
            this.writer.set(
                config.network.assets.host, target, context))
    }
}
