/*
 * Stores a shared asset as a CBOR file in the app's no-backup files directory, under a name built
 * from the host URL. The reader in the shared reader package rebuilds the same directory, key and
 * file name to find it, so the two must change together. set overwrites any earlier entry for the
 * host and hands back the same asset, and clear drops every entry for this key.
 */
package com.lorvetor.tappsdk.split.core.assets.loaders.shared.writer

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.asset.Asset
import java.io.File
import java.net.URL
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.nullable

internal class SplitAlignmentSharedAssetWriter(key: String) {

    private val directory = "${key}_shared_dir"

    internal operator fun set(
        host: String, asset: Asset<ByteArray>, context: Context
    ): Asset<ByteArray> {

        // A malformed host throws MalformedURLException here, and nothing is written.
        val urlHost = URL(host)

        val storage = FileStorage<Any>(context)

        // The key must match the reader's key exactly, or cached entries can never be found again.
        val key = urlHost.toString() + "shared"
        val fPath = this.directory

        val path = key.toFilePath()
        val dir = File(storage.context.noBackupFilesDir, fPath)
        // The directory has to exist before writeBytes, which would otherwise fail with
        // FileNotFoundException.
        dir.mkdirs()

        val file = File(dir, "path${path}.bin")
        // writeBytes replaces any existing file, so the latest set for a host wins.
        file.writeBytes(
            cbor.encodeToByteArray(
                Asset.serializer(ByteArraySerializer()), asset
            )
        )

        // Returns the argument unchanged, so a caller can store and use the asset in one
        // expression.
        return asset
    }

    internal fun clear(context: Context) {

        val storage = FileStorage<Any>(context)

        val fPath = this.directory

        val dir = File(storage.context.noBackupFilesDir, fPath)
        if (dir.exists()) dir.deleteRecursively()
    }
}
