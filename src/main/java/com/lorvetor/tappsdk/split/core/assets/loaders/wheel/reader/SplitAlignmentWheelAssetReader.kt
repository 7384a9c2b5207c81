/*
 * Reads a cached wheel asset back from a CBOR file in the app's no-backup files directory, keyed
 * by day number and host URL. The wheel asset writer builds the same directory, key and file name,
 * so the two must stay in step. get returns null when there is no host, no file, or the bytes fail
 * to decode. clear removes every day's entries for this key.
 */
package com.lorvetor.tappsdk.split.core.assets.loaders.wheel.reader

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset.Asset
import java.io.File
import java.net.URL
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.nullable

internal class SplitAlignmentWheelAssetReader(key: String) {

    /**
     * Uses a wheel-specific suffix, so wheel and shared caches with the same key never share a
     * directory.
     */
    private val directory = "${key}_wheel_dir"

    internal operator fun get(
        day: Int, host: String?, context: Context
    ): Asset<ByteArray, ByteArray>? {

        val uuid = host ?: return null
        // Parsing happens outside the try, so a malformed host throws MalformedURLException
        // instead of returning null.
        val urlHost = URL(uuid)

        val storage = FileStorage<Any>(context)

        val key = "$day" + urlHost.toString()
        val fPath = this.directory

        val path = key.toFilePath()
        val dir = File(storage.context.noBackupFilesDir, fPath)
        // Created even on a read, so a lookup can leave an empty directory behind.
        dir.mkdirs()

        val file = File(dir, "path${path}.bin")
        if (file.exists()) {
            try {
                val data = file.readBytes()
                // Both type parameters of Asset are decoded as byte arrays, and a stored null
                // decodes to null.
                return cbor.decodeFromByteArray(
                    Asset.serializer(ByteArraySerializer(),
                        ByteArraySerializer()).nullable, data
                )
            } catch (e: Exception) {
                // an unreadable cache entry is treated as missing
            }
        }

        return null
    }

    internal fun clear(context: Context) {

        val storage = FileStorage<Any>(context)

        val fPath = this.directory

        val dir = File(storage.context.noBackupFilesDir, fPath)
        // Deletes the whole directory, including entries written through the matching writer.
        if (dir.exists()) dir.deleteRecursively()
    }
}
