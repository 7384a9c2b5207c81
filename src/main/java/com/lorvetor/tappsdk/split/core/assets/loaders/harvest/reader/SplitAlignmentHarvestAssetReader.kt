package com.lorvetor.tappsdk.split.core.assets.loaders.harvest.reader

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset
import java.io.File
import java.net.URL
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.nullable

internal class SplitAlignmentHarvestAssetReader(key: String) {

    private val directory: String = "${key}_harvest_dir"


    internal fun clear(context: Context) {
        val storage = FileStorage<Any>(context)
        val directory = File(storage.context.noBackupFilesDir, this.directory)
        if (directory.exists()) {
            directory.deleteRecursively()
        }
    }

    internal fun get(day: Int, host: String?, context: Context): Asset<ByteArray, ByteArray>? {
        // A null host is a miss and no file is looked up.
        if (host == null) return null
        val url = URL(host)
        val storage = FileStorage<Any>(context)
        // The day is put directly in front of the URL text, so the writer must build the same
        // string for the same file to be found.
        val filePath = "$day$url".toFilePath()

        val directory = storage.requireDirectory(this.directory)
        val cacheFile = File(directory, "path$filePath.bin")

        // If the file is absent or cannot be decoded, the result is null.
        return if (cacheFile.exists()) {
            try {
                cbor.decodeFromByteArray(Asset.serializer(ByteArraySerializer(), ByteArraySerializer()).nullable, cacheFile.readBytes())
            } catch (e: Exception) {
                null
            }
        } else null
    }

    
}
