/*
 * Encodes a shared asset as CBOR and writes it to a file keyed by host, in the same folder and
 * under the same name that SharedAssetReader reads. clear deletes that folder and everything in
 * it.
 */
package com.lorvetor.tappsdk.playable.core.loaders.assets.shared.writer

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.asset.Asset
import java.io.File
import java.net.URL
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.nullable

class SharedAssetWriter(key: String) {
    private val directory: String = key + "shareddir"

    /**
     * Overwrites any earlier file for the same host and returns the asset it was given. An invalid
     * host or a write error throws to the caller.
     */
    internal fun set(host: String, asset: Asset<ByteArray>, context: Context): Asset<ByteArray> {
        val url = URL(host)
        val storage = FileStorage<Asset<ByteArray>?>(context)
        val fileName = "${url}shared".toFilePath()
        val folder = File(storage.context.noBackupFilesDir, directory)
        folder.mkdirs()

        // The name is "path", then the toFilePath result of the URL with "shared" appended, then
        // ".bin".
        File(folder, "path$fileName.bin").writeBytes(
            cbor.encodeToByteArray(serializer = Asset.serializer(ByteArraySerializer()), value = asset)
        )
        return asset
    }

    internal fun clear(context: Context) {
        val storage = FileStorage<Asset<ByteArray>?>(context)
        val folder = File(storage.context.noBackupFilesDir, directory)
        if (folder.exists()) {
            folder.deleteRecursively()
        }
    }

}
