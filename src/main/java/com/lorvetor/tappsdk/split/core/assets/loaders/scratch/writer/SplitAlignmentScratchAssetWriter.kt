/*
 * Writes a scratch asset as a CBOR file named from the day and the host URL, the naming the
 * scratch reader uses to find it. set writes and returns the asset it was given; clear deletes the
 * directory.
 */
package com.lorvetor.tappsdk.split.core.assets.loaders.scratch.writer

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset.Asset
import java.io.File
import java.net.URL
import kotlinx.serialization.builtins.ByteArraySerializer

public class SplitAlignmentScratchAssetWriter internal constructor(
    key: String
) {

    private val directory: String = key + "_scratch_dir"

    internal fun clear(context: Context) {
        FileStorage<Any>(context).dir(directory).takeIf(File::exists)?.deleteRecursively()
    }

    internal operator fun set(
        day: Int,
        host: String,
        asset: Asset<ByteArray, ByteArray>,
        context: Context
    ): Asset<ByteArray, ByteArray> {
        // A malformed host makes URL throw before any file is written.
        val url = URL(host)
        FileStorage<Any>(context = context)
            .dir(name = directory)
            .apply { mkdirs() }
            .let { dir ->
                val path = "$day$url".toFilePath()
                // writeBytes replaces any earlier file for the same day and host, so the latest
                // set wins.
                File(dir, "path$path.bin").apply {
                    writeBytes(
                        array = cbor.encodeToByteArray(
                            serializer = Asset.serializer(ByteArraySerializer(), ByteArraySerializer()),
                            value = asset
                        )
                    )
                }
            }
        return asset
    }

}
