/*
 * Loads prize assets for a widget config through a disk cache. Each prize is first looked up with
 * PrizesAssetReader; on a miss its asset is downloaded from the assets host and stored through
 * PrizesAssetWriter. The public load first fills the cache for all routes concurrently, then
 * builds its result by reading the cache again, so the list reflects what was stored.
 */
package com.lorvetor.tappsdk.playable.core.loaders.assets.prizes

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.appendingPath
import com.lorvetor.tappsdk.core.extensions.coroutineScopeMapIndexed
import com.lorvetor.tappsdk.playable.core.loaders.assets.prizes.reader.PrizesAssetReader
import com.lorvetor.tappsdk.playable.core.loaders.assets.prizes.writer.PrizesAssetWriter
import com.lorvetor.tappsdk.playable.core.loaders.interfaces.AssetLoader
import com.lorvetor.tappsdk.playable.core.loaders.interfaces.data
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import java.net.URL
import kotlinx.coroutines.async

internal class PrizesAssetLoader(key: String): AssetLoader {

    private var writer = PrizesAssetWriter(key)
    private var reader = PrizesAssetReader(key)

    override fun clear(context: Context) {
        // Clearing goes through the reader only.
        reader.clear(context)
    }

    private suspend fun load(host: String, route: Prize<String>, context: Context): Prize<ByteArray>? =
        reader.get(host, route, context) ?: fetch(host, route, context)

    private suspend fun fetch(host: String, route: Prize<String>, context: Context): Prize<ByteArray>? {
        // The prize's asset route is appended to the host URL.
        val url = URL(host).appendingPath(route.asset)
        val asset = data(url)
        return writer.set(asset, host, route, context)
    }

    // Caches every prize in parallel, then reads the whole list back from the cache.
    internal suspend fun load(config: WidgetConfig?, routes: List<Prize<String>>, context: Context): List<Prize<ByteArray>> {
        // A null config yields an empty list with no reads or downloads.
        if (config == null) return ArrayList()
        // The values from each async are not used; the returned list comes from the reader below.
        routes.coroutineScopeMapIndexed { _, it -> async { load(config.network.assets.host, it, context) } }
        return reader.get(config.network.assets.host, routes, context)
    }
}
