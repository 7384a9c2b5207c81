/*
 * Stores one prize asset as a CBOR file in the same keyed no-backup folder the prize reader uses.
 * set turns the route into a prize holding the downloaded bytes, writes it to a file named from
 * the host and asset route, and returns that prize. clear removes the folder and everything in it.
 */
package com.lorvetor.tappsdk.playable.core.loaders.assets.prizes.writer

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

internal class PrizesAssetWriter(key: String) {
    private val directory: String = key + "prizesdir"

    internal fun clear(context: Context) {
        val storage = FileStorage<Prize<ByteArray>?>(context)
        val dir = File(storage.context.noBackupFilesDir, directory)
        if (dir.exists()) dir.deleteRecursively()
    }

    internal fun set(data: ByteArray?, host: String, route: Prize<String>, context: Context): Prize<ByteArray>? {
        // Null data writes nothing and returns null, so no file appears for this route.
        if (data == null) return null
        val url = URL(host)
        val storage = FileStorage<Prize<ByteArray>?>(context)
        val prize = route.toData(data)
        // The file name is derived from the host URL followed by the asset route
        val name = "$url${route.asset}".toFilePath()
        val dir = File(storage.context.noBackupFilesDir, directory)
        // The folder must be recreated here because clear deletes it.
        dir.mkdirs()
        // writeBytes replaces any earlier file for the same host and route.
        File(dir, "path$name.bin").writeBytes(
            cbor.encodeToByteArray(Prize.serializer(ByteArraySerializer().nullable), prize)
        )
        return prize
    }
}
