/*
 * Reads harvest assets from files in the app's no-backup directory, one file per day and host,
 * decoding them from CBOR. The folder and file names must match HarvestAssetWriter's, which builds
 * them the same way from the same key, day and host. clear removes the whole folder.
 */
package com.lorvetor.tappsdk.playable.core.loaders.assets.harvest.reader

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset
import java.io.File
import java.net.URL
import kotlinx.serialization.decodeFromByteArray

internal class HarvestAssetReader(key: String) {

    /**
     * The key prefix gives each key its own cache folder.
     */
    private val directory = key + "harvestdir"

    // Returns null when there is no cached file or it cannot be decoded.
    internal fun get(day: Int, host: String?, context: Context): Asset<ByteArray, ByteArray>? {
        if (host == null) return null
        val path = (day.toString() + URL(host)).toFilePath()
        // mkdirs creates the folder even on a read.
        val folder = File(context.noBackupFilesDir, directory).apply { mkdirs() }
        val file = File(folder, "path$path.bin")
        if (file.exists()) return try {
            cbor.decodeFromByteArray<Asset<ByteArray, ByteArray>?>(file.readBytes())
        } catch (e: Exception) {
            null
        }

        return null
    }

    internal fun clear(context: Context) {
        val folder = File(context.noBackupFilesDir, directory)
        if (folder.exists()) folder.deleteRecursively()
    }
}
