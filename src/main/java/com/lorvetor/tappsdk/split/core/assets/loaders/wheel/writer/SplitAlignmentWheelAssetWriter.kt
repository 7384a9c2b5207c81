/*
 * Stores a wheel asset as a CBOR file in the app's no-backup files directory, under a name built
 * from the day number and host URL. The wheel asset reader rebuilds the same directory, key and
 * file name to find it, so both must change together. set overwrites any earlier entry for that
 * day and host and hands back the same asset. clear drops every entry for this key.
 */
package com.lorvetor.tappsdk.split.core.assets.loaders.wheel.writer

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset.Asset
import java.io.File
import java.net.URL
import kotlinx.serialization.builtins.ByteArraySerializer

internal class SplitAlignmentWheelAssetWriter(key: String) {

    private val directory = "${key}_wheel_dir"

    internal operator fun set(
        day: Int, host: String,
        asset: Asset<ByteArray, ByteArray>, context: Context
    ): Asset<ByteArray, ByteArray> {

        // A malformed host throws MalformedURLException here, before any file is touched.
        val urlHost = URL(host)

        val storage = FileStorage<Any>(context)

        val key = "$day" + urlHost.toString()
        val fPath = this.directory

        val path = key.toFilePath()
        val dir = File(storage.context.noBackupFilesDir, fPath)
        // The directory must exist before writeBytes, which would otherwise throw
        // FileNotFoundException.
        dir.mkdirs()

        val file = File(dir, "path${path}.bin")
        // Encodes both byte-array type parameters, matching the serializer the reader decodes
        // with.
        file.writeBytes(
            cbor.encodeToByteArray(
                Asset.serializer(
                    ByteArraySerializer(),
                    ByteArraySerializer()
                ), asset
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
