/*
 * Reads a cached shared asset back from a CBOR file in the app's no-backup files directory, keyed
 * by a host URL. The file location must match the one the shared asset writer uses, so both
 * classes build the directory, key and file name the same way. get returns null when there is no
 * host, no file, or the bytes fail to decode, and clear removes every cached entry at once.
 */
package com.lorvetor.tappsdk.split.core.assets.loaders.shared.reader

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.asset.Asset
import java.io.File
import java.net.URL
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.nullable

internal class SplitAlignmentSharedAssetReader(key: String) {

    /**
     * Each constructor key gets its own directory, so clear only wipes entries for this key.
     */
    private val directory = "${key}_shared_dir"

    internal operator fun get(
        host: String?, context: Context
    ): Asset<ByteArray>? {

        val uuid = host ?: return null
        // Parsing happens outside the try, so a malformed host throws MalformedURLException to the
        // caller instead of returning null.
        val urlHost = URL(uuid)

        val storage = FileStorage<Any>(context)

        val key = urlHost.toString() + "shared"
        val fPath = this.directory

        val path = key.toFilePath()
        val dir = File(storage.context.noBackupFilesDir, fPath)
        // The directory is created even on a read, so a lookup can leave an empty directory
        // behind.
        dir.mkdirs()

        val file = File(dir, "path${path}.bin")
        if (file.exists()) {
            try {
                val data = file.readBytes()
                // The nullable serializer lets an encoded null decode to a null result rather than
                // an error.
                return cbor.decodeFromByteArray(
                    Asset.serializer(ByteArraySerializer()).nullable, data
                )
            } catch (e: Exception) {
                // an unreadable cache entry is treated as missing
            }
        }

        return null
    }

    internal fun clear(context: Context) {

        val storage = FileStorage<Any>(context)

        val fPath = this.directory

        val dir = File(storage.context.noBackupFilesDir, fPath)
        // Deletes the whole directory, including entries written through the matching writer.
        if (dir.exists()) dir.deleteRecursively()
    }
}
