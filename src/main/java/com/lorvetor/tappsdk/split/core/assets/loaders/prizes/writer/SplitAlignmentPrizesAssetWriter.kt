/*
 * Stores a downloaded prize as a CBOR file so that the prize reader with the same key can load it
 * later. set builds a byte-carrying prize from the route and data, writes it under a name made
 * from the host URL plus the asset, and returns it.
 */
package com.lorvetor.tappsdk.split.core.assets.loaders.prizes.writer

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.toData
import java.io.File
import java.net.URL
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.nullable

public class SplitAlignmentPrizesAssetWriter internal constructor(
    key: String
) {

    private val directory: String = key + "_prizes_dir"

    internal fun clear(context: Context) {
        FileStorage<Any>(context).dir(directory).takeIf(File::exists)?.deleteRecursively()
    }

    internal operator fun set(
        data: ByteArray?,
        host: String?,
        route: Prize<String>,
        context: Context
    ): Prize<ByteArray>? {
        // Null data returns null and writes nothing; a null or malformed host makes URL throw.
        return data?.let { array ->
            val url = URL(host)
            val storage = FileStorage<Any>(context)
            // The prize label lets the inner File apply block encode this prize, since this there
            // means the file; the encoded prize is also what set returns.
            route.toData(bytes = array).apply prize@{
                val path = "$url${route.asset}".toFilePath()
                storage.dir(directory).apply { mkdirs() }.let { dir ->
                    File(dir, "path$path.bin").apply {
                        // writeBytes replaces any file already cached for the same host and asset.
                        writeBytes(
                            array = cbor.encodeToByteArray(
                                serializer = Prize.serializer(ByteArraySerializer()),
                                value = this@prize
                            )
                        )
                    }
                }
            }
        }
    }

}
