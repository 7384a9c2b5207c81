/*
 * Supplies prize images as Prize<ByteArray> values, cache first. For each route it tries the
 * prizes reader and, on a miss, downloads the asset and stores it through the writer. The public
 * load runs one async load per route through coroutineScopeMapIndexed. It then discards those
 * results and returns a fresh reader.get over all routes, so the list it returns is whatever the
 * cache holds after the loads. With a null config, nothing is loaded and an empty list comes back.
 * clear goes through the reader only.
 */
package com.lorvetor.tappsdk.split.core.assets.loaders.prizes

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.coroutineScopeMapIndexed
import com.lorvetor.tappsdk.core.extensions.appendingPath
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.split.core.assets.loaders.prizes.reader.SplitAlignmentPrizesAssetReader
import com.lorvetor.tappsdk.split.core.assets.loaders.prizes.writer.SplitAlignmentPrizesAssetWriter
import com.lorvetor.tappsdk.split.core.assets.loaders.sources.SplitAlignmentDataLoader
import com.lorvetor.tappsdk.split.core.assets.loaders.sources.bytes
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes
import java.net.URL
import kotlinx.coroutines.async

internal class SplitAlignmentPrizesAssetLoader(key: String) : SplitAlignmentDataLoader {

    /**
     * The writer and reader are built with the same key, so they refer to the same cache scope.
     */
    private var writer: SplitAlignmentPrizesAssetWriter = SplitAlignmentPrizesAssetWriter(key)
    private var reader: SplitAlignmentPrizesAssetReader = SplitAlignmentPrizesAssetReader(key)

    override fun clear(context: Context) {
        reader.clear(context = context)
    }


    /**
     * A cache hit returns at once. Only a null from the reader triggers a network fetch.
     */
    private suspend fun load(attributes: Attributes?, host: String?, route: Prize<String>, context: Context): Prize<ByteArray>? {
        val cache = reader.get(host, route, context)
        if (cache == null) {
            return fetch(attributes, host, route, context)
        }
        return cache
    }

    /**
     * A null or malformed host makes URL throw here, before any request is made.
     */
    private suspend fun fetch(attributes: Attributes?, host: String?, route: Prize<String> , context: Context) : Prize<ByteArray>? {
        // route.asset is appended as a path to the host. attributes?.xWidgetApi() is passed as
        // null when attributes is null.
        val bytes = bytes(URL(host).appendingPath(route.asset), attributes?.xWidgetApi())
        return writer.set(bytes, host, route, context)
    }

    internal suspend fun load(attributes: Attributes?, config: WidgetConfig?, routes: List<Prize<String>>, context: Context): List<Prize<ByteArray>> {
        return if (config != null) {
            routes.coroutineScopeMapIndexed { index, route ->
                async { load(attributes, config.network.assets.host, route, context) }
            }
            // The result comes from this second read, not from the async values above.
            reader.get(host = config.network.assets.host, routes = routes, context =  context)
        } else mutableListOf()
    }
}
