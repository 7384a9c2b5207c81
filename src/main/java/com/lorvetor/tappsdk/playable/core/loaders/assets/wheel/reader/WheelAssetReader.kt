/*
 * Reads a cached wheel asset, which has two byte-array parts, from a CBOR file kept per day and
 * host. The file sits under noBackupFilesDir in a folder named from the key plus "wheeldir", and
 * WheelAssetWriter writes to the same path. clear deletes the folder along with every day's file
 * in it.
 */
package com.lorvetor.tappsdk.playable.core.loaders.assets.wheel.reader

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset.Asset
import java.io.File
import java.net.URL
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.nullable

class WheelAssetReader(key: String) {
    private val directory: String = key + "wheeldir"

    /**
     * Returns null when host is null, when no file exists or when decoding fails. An invalid host
     * URL throws instead.
     */
    internal fun get(day: Int, host: String?, context: Context): Asset<ByteArray, ByteArray>? {
        if (host == null) {
            return null
        }

        val url = URL(host)
        val storage = FileStorage<Asset<ByteArray, ByteArray>?>(context)
        val fileName = "$day$url".toFilePath()
        val folder = File(storage.context.noBackupFilesDir, directory)
        folder.mkdirs()
        val file = File(folder, "path$fileName.bin")

        var asset: Asset<ByteArray, ByteArray>? = null
        if (file.exists()) {
            try {
                asset = cbor.decodeFromByteArray(
                        Asset.serializer(ByteArraySerializer(), ByteArraySerializer()).nullable,
                        file.readBytes()
                )
            } catch (exception: Exception) {
                // An unreadable cached asset is treated as missing.
            }
        }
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
