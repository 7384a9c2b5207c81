/*
 * Loads a cached scratch asset for a given day from a per-key directory, following the same naming
 * as the scratch asset writer. get joins the day and the host URL into the file name, then decodes
 * the file's CBOR into an asset with byte arrays for both type parameters. clear removes the
 * directory together with everything in it.
 */
package com.lorvetor.tappsdk.split.core.assets.loaders.scratch.reader

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset.Asset
import java.io.File
import java.net.URL
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.nullable

public class SplitAlignmentScratchAssetReader internal constructor(
    key: String
) {

    private val directory: String = key + "_scratch_dir"

    internal fun clear(context: Context) {
        FileStorage<Any>(context).dir(directory).takeIf(File::exists)?.deleteRecursively()
    }

    internal operator fun get(
        day: Int,
        host: String?,
        context: Context,
    ): Asset<ByteArray, ByteArray>? {
        // A null host, a missing file or content that fails to decode gives null, while a
        // malformed host throws from URL.
        return host?.let { h ->
            // Cached scratch files are keyed by day and host URL.
            val url = URL(h)
            FileStorage<Any>(context = context)
                .dir(name = directory)
                .apply { mkdirs() }
                .let { dir ->
                    val path = "$day$url".toFilePath()
                    File(dir, "path$path.bin").takeIf(File::exists)?.let {
                        try {
                            cbor.decodeFromByteArray(
                                deserializer = Asset.serializer(
                                    ByteArraySerializer(),
                                    ByteArraySerializer()
                                ).nullable,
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
