/*
 * Stores Asset<ByteArray> values as CBOR files in the same per-key folder that
 * SplitConfigAssetReader reads, with one file per host. The host URL goes through toFilePath to
 * name the file "path<filePath>.bin". set writes the file and hands back the asset it was given,
 * and clear removes the whole folder.
 */
package com.lorvetor.tappsdk.split.core.assets.loaders.config.writer

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import com.lorvetor.tappsdk.split.models.config.submodels.asset.Asset
import java.io.File
import java.net.URL
import kotlinx.serialization.builtins.ByteArraySerializer

internal class SplitConfigAssetWriter(key: String) {

    private val directory: String = "${key}_split_config_dir"


    internal fun clear(context: Context) {
        val storage = FileStorage<Any>(context)
        val directory = File(storage.context.noBackupFilesDir, this.directory)
        if (directory.exists()) {
            directory.deleteRecursively()
        }
    }

    /**
     * Writing again for the same host replaces the earlier file, so the last write wins.
     */
    internal fun set(host: String, asset: Asset<ByteArray>, context: Context): Asset<ByteArray> {
        // A malformed host throws here, before anything is written.
        val url = URL(host)
        val storage = FileStorage<Any>(context)
        val filePath = url.toString().toFilePath()

        val directory = storage.requireDirectory(this.directory)
        // The serializer must match the reader's, apart from nullable, or the reader's decode will
        // fail and give null.
        File(directory, "path$filePath.bin").writeBytes(cbor.encodeToByteArray(Asset.serializer(ByteArraySerializer()), asset))
        return asset
    }



}
