/*
 * Encodes a two-part wheel asset as CBOR and stores it in a file named from the day and host,
 * matching the path WheelAssetReader derives. clear removes the whole wheeldir folder for the key.
 */
package com.lorvetor.tappsdk.playable.core.loaders.assets.wheel.writer

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset.Asset
import java.io.File
import java.net.URL
import kotlinx.serialization.builtins.ByteArraySerializer

class WheelAssetWriter(key: String) {
    private val directory: String = key + "wheeldir"

    /**
     * Replaces any earlier file for the same day and host and returns the given asset unchanged. A
     * bad host or a write failure throws.
     */
    internal fun set(day: Int, host: String, asset: Asset<ByteArray, ByteArray>, context: Context): Asset<ByteArray, ByteArray> {
        val url = URL(host)
        val storage = FileStorage<Asset<ByteArray, ByteArray>?>(context)
        val fileName = "$day$url".toFilePath()
        val folder = File(storage.context.noBackupFilesDir, directory)
        // mkdirs makes sure the folder exists before writing, because clear may have deleted it.
        folder.mkdirs()
        File(folder, "path$fileName.bin").writeBytes(cbor.encodeToByteArray(serializer = Asset.serializer(ByteArraySerializer(), ByteArraySerializer()), value = asset))
        return asset
    }

    internal fun clear(context: Context) {
        val storage = FileStorage<Asset<ByteArray, ByteArray>?>(context)
        val folder = File(storage.context.noBackupFilesDir, directory)
        if (folder.exists()) {
            folder.deleteRecursively()
        }
    }

}
