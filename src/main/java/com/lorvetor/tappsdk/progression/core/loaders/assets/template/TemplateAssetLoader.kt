/*
 * Serves asset bytes for one key from local storage and downloads them only when they are missing.
 * The reader and writer are built with the same key, so assets the writer stores are the ones the
 * reader later finds. For a single route, storage is checked first, and on a miss the URL is built
 * from host and route, downloaded and passed to the writer. For a list of routes, each route is
 * loaded, and then the whole list is read back through the reader.
 */
package com.lorvetor.tappsdk.progression.core.loaders.assets.template

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.appendingPath
import com.lorvetor.tappsdk.core.extensions.coroutineScopeMapIndexed
import com.lorvetor.tappsdk.progression.core.loaders.assets.template.reader.TemplateAssetReader
import com.lorvetor.tappsdk.progression.core.loaders.assets.template.writer.TemplateAssetWriter
import com.lorvetor.tappsdk.progression.core.loaders.interfaces.AssetLoader
import com.lorvetor.tappsdk.progression.core.loaders.interfaces.data
import java.net.URL
import kotlinx.coroutines.async

internal class TemplateAssetLoader(key: String) : AssetLoader {
    private var writer = TemplateAssetWriter(key)
    private var reader = TemplateAssetReader(key)

    override fun clear(context: Context) {
        reader.clear(context)
    }

    private suspend fun fetch(host: String?, route: String, context: Context): ByteArray? {
        val url = URL(host).appendingPath(route)
        // The value writer.set gives back is what load returns after a download.
        return writer.set(data(url), host, route, context)
    }

    internal suspend fun load(host: String?, route: String, context: Context): ByteArray? {
        // A fetch happens only when the reader gives null for this host and route.
        return reader.get(host, route, context) ?: fetch(host, route, context)
    }

    internal suspend fun load(host: String?, routes: List<String>, context: Context): List<ByteArray> {
        // Without a host nothing is read or fetched.
        return if (host == null) mutableListOf()
        else {
            // Download missing assets concurrently, then read them all back from storage
            routes.coroutineScopeMapIndexed { _, route ->
                async {
                    load(host, route, context)
                }
            }
            // The result comes from storage after the per-route loads, not from the loads' own
            // return values.
            return reader.get(host, routes, context)
        }
    }
}
