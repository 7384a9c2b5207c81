/*
 * Loads a cached scratch asset for one day from a CBOR file in the no-backup folder named by the
 * key plus a scratch suffix. Because the file name joins the day and the host, the same way the
 * scratch writer builds it, one host can keep a separate file per day. A missing file or a failed
 * decode gives null, and clear removes the folder.
 */
package com.lorvetor.tappsdk.playable.core.loaders.assets.scratch.reader

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset.Asset
import java.io.File
import java.net.URL
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.nullable

internal class ScratchAssetReader(key: String) {
    private val directory: String = key + "scratchdir"

    internal fun clear(context: Context) {
        val storage = FileStorage<Asset<ByteArray, ByteArray>?>(context)
        val dir = File(storage.context.noBackupFilesDir, directory)
        if (dir.exists()) dir.deleteRecursively()
    }

    internal fun get(day: Int, host: String?, context: Context): Asset<ByteArray, ByteArray>? {
        // A null host means nothing can be looked up, so the result is null.
        if(host == null) return null
        // A malformed host throws here, outside the try, so only decode errors become null.
        val url = URL(host)
        val storage = FileStorage<Asset<ByteArray, ByteArray>?>(context)
        // The file name is derived from the day followed by the host URL
        val name = "$day$url".toFilePath()
        val dir = File(storage.context.noBackupFilesDir, directory)
        dir.mkdirs()
        val file = File(dir, "path$name.bin")
        if (!file.exists()) return null
        return try {
            cbor.decodeFromByteArray(
                Asset.serializer(ByteArraySerializer(), ByteArraySerializer()).nullable,
                file.readBytes()
            )
        } catch (e: Exception) {
            null
        }
    }
}
