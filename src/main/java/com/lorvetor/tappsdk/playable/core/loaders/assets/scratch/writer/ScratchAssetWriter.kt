/*
 * Saves a scratch asset for a day and host as a CBOR file in the same keyed no-backup folder the
 * scratch reader uses, and returns the asset unchanged; clear deletes that folder.
 */
package com.lorvetor.tappsdk.playable.core.loaders.assets.scratch.writer

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset.Asset
import java.io.File
import java.net.URL
import kotlinx.serialization.builtins.ByteArraySerializer

internal class ScratchAssetWriter(key: String) {
    private val directory: String = key + "scratchdir"

    internal fun clear(context: Context) {
        val storage = FileStorage<Asset<ByteArray, ByteArray>?>(context)
        val dir = File(storage.context.noBackupFilesDir, directory)
        if (dir.exists()) dir.deleteRecursively()
    }

    /**
     * There is no null check here: the asset is always encoded and written, overwriting any
     * earlier file for the same day and host.
     */
    internal fun set(day: Int, host: String, asset: Asset<ByteArray, ByteArray>, context: Context): Asset<ByteArray, ByteArray> {
        val url = URL(host)
        val storage = FileStorage<Asset<ByteArray, ByteArray>?>(context)
        // The file name is derived from the day followed by the host URL
        val name = "$day$url".toFilePath()
        val dir = File(storage.context.noBackupFilesDir, directory)
        // The folder must be recreated here because clear deletes it.
        dir.mkdirs()
        File(dir, "path$name.bin").writeBytes(
            cbor.encodeToByteArray(Asset.serializer(ByteArraySerializer(), ByteArraySerializer()), asset)
        )
        return asset
    }
}
