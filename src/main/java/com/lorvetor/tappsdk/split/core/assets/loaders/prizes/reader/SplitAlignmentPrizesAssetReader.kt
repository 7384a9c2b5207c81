/*
 * Reads cached prizes back from files in a per-key directory, giving prizes that carry bytes in
 * place of asset names. The single get names the file from the host URL plus the asset and yields
 * null on null input, a missing file or content that fails to decode; the list get applies it to
 * each route. The directory and file naming match the prize writer for the same key.
 */
package com.lorvetor.tappsdk.split.core.assets.loaders.prizes.reader

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import java.io.File
import java.net.URL
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.nullable

public class SplitAlignmentPrizesAssetReader internal constructor(
    key: String
) {

    private val directory: String = key + "_prizes_dir"

    internal fun clear(context: Context) {
        FileStorage<Any>(context).dir(directory).takeIf(File::exists)?.deleteRecursively()
    }

    /**
     * A malformed host makes URL throw before the try block, so that error reaches the caller
     * instead of becoming null.
     */
    internal operator fun get(host: String?, route: Prize<String>?, context: Context): Prize<ByteArray>? {
        return route?.let { r ->
            host?.let { h ->
                // Cached prize files are keyed by host URL and asset name.
                val url = URL(h)
                FileStorage<Any>(context).dir(directory).apply { mkdirs() }.let { dir ->
                    val path = "$url${r.asset}".toFilePath()
                    File(dir, "path$path.bin").takeIf(File::exists)?.let {
                        try {
                            cbor.decodeFromByteArray(
                                deserializer = Prize.serializer(ByteArraySerializer()).nullable,
                                bytes = it.readBytes()
                            )
                        } catch (_: Exception) {
                            null
                        }
                    }
                }
            }
        }
    }

    internal operator fun get(
        host: String?,
        routes: List<Prize<String>>?,
        context: Context
    ): List<Prize<ByteArray>> {
        // A null host or null routes give an empty list; uncached routes are dropped, so three
        // routes with one cached file yield one prize.
        return routes
            ?.takeIf { host != null }
            ?.mapNotNull { get(host = host, route = it, context = context) }
            ?: ArrayList()
    }

}
