/*
 * Reads cached Asset<ByteArray> values back from CBOR files kept under the app's no-backup files
 * directory, one file per host, and can delete that cache. The file name is built from the host
 * URL through toFilePath as "path<filePath>.bin" inside a folder named from the key.
 * SplitConfigAssetWriter writes with the same folder and naming, so the two must stay in step.
 */
package com.lorvetor.tappsdk.split.core.assets.loaders.config.reader

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import com.lorvetor.tappsdk.split.models.config.submodels.asset.Asset
import java.io.File
import java.net.URL
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.nullable

internal class SplitConfigAssetReader(key: String) {

    /**
     * For key "abc" this is "abc_split_config_dir", the same folder SplitConfigAssetWriter uses.
     */
    private val directory: String = "${key}_split_config_dir"


    internal fun clear(context: Context) {
        val storage = FileStorage<Any>(context)
        // The folder is resolved straight against noBackupFilesDir.
        val directory = File(storage.context.noBackupFilesDir, this.directory)
        if (directory.exists()) {
            directory.deleteRecursively()
        }
    }

    internal fun get(host: String?, context: Context): Asset<ByteArray>? {
        // A null host is treated as a cache miss, and storage is never touched.
        if (host == null) return null
        // A malformed host throws here, outside the try below, so the exception reaches the
        // caller.
        val url = URL(host)
        val storage = FileStorage<Any>(context)
        val filePath = url.toString().toFilePath()

        val directory = storage.requireDirectory(this.directory)
        val cacheFile = File(directory, "path$filePath.bin")

        // A missing file and a file that fails to decode both give null, so the caller sees either
        // one as a miss.
        return if (cacheFile.exists()) {
            try {
                cbor.decodeFromByteArray(Asset.serializer(ByteArraySerializer()).nullable, cacheFile.readBytes())
            } catch (e: Exception) {
                null
            }
        } else null
    }


}
