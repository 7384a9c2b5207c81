/*
 * Encodes harvest assets to CBOR and stores them in the key-scoped no-backup folder that
 * HarvestAssetReader reads. Files are named from the day and host the same way on both sides, and
 * clear deletes the folder.
 */
package com.lorvetor.tappsdk.playable.core.loaders.assets.harvest.writer

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset
import java.io.File
import java.net.URL
import kotlinx.serialization.encodeToByteArray

internal class HarvestAssetWriter(key: String) {

    private val directory = key + "harvestdir"

    internal fun set(day: Int, host: String, asset: Asset<ByteArray, ByteArray>, context: Context): Asset<ByteArray, ByteArray> {
        val path = (day.toString() + URL(host)).toFilePath()
        val folder = File(context.noBackupFilesDir, directory).apply { mkdirs() }
        // writeBytes replaces any earlier file for the same day and host.
        File(folder, "path$path.bin").writeBytes(cbor.encodeToByteArray(asset))
        // The input asset is returned so a caller can use it straight after caching.
        return asset
    }

    internal fun clear(context: Context) {
        val folder = File(context.noBackupFilesDir, directory)
        if (folder.exists()) folder.deleteRecursively()
    }
}
