/*
 * Writes harvest assets as CBOR into "<key>_harvest_dir", using one file per day and host pair.
 * The name comes from the day and the host URL, joined with no separator and passed through
 * toFilePath, which matches what SplitAlignmentHarvestAssetReader looks up. set returns the asset
 * unchanged after writing, and clear deletes the folder.
 */
package com.lorvetor.tappsdk.split.core.assets.loaders.harvest.writer

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset
import java.io.File
import java.net.URL
import kotlinx.serialization.builtins.ByteArraySerializer

internal class SplitAlignmentHarvestAssetWriter(key: String) {

    private val directory: String = "${key}_harvest_dir"


    internal fun clear(context: Context) {
        val storage = FileStorage<Any>(context)
        val directory = File(storage.context.noBackupFilesDir, this.directory)
        if (directory.exists()) {
            directory.deleteRecursively()
        }
    }

    /**
     * A later write for the same day and host overwrites the earlier file. The same host on a
     * different day gets a separate file.
     */
    internal fun set(day: Int, host: String, asset: Asset<ByteArray, ByteArray>, context: Context): Asset<ByteArray, ByteArray> {
        val url = URL(host)
        val storage = FileStorage<Any>(context)
        // The day must come first, as in the reader, or lookups will miss.
        val filePath = "$day$url".toFilePath()

        val directory = storage.requireDirectory(this.directory)
        File(directory, "path$filePath.bin").writeBytes(cbor.encodeToByteArray(Asset.serializer(ByteArraySerializer(), ByteArraySerializer()), asset))
        return asset
    }



}
