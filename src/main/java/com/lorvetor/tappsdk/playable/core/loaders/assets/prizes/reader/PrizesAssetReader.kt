/*
 * Loads cached prize assets back from CBOR files under the app's no-backup files directory, in a
 * folder named by the constructor key plus a fixed suffix. The list lookup passes each route
 * through the single lookup, which builds the same host-plus-asset file name that the prize writer
 * uses, so the two must stay in step. A missing file or a failed decode yields null, and the list
 * lookup drops those routes. clear deletes the whole folder.
 */
package com.lorvetor.tappsdk.playable.core.loaders.assets.prizes.reader

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import java.io.File
import java.net.URL
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.nullable

internal class PrizesAssetReader(key: String) {
    private val directory: String = key + "prizesdir"

    internal fun clear(context: Context) {
        val storage = FileStorage<Prize<ByteArray>?>(context)
        val dir = File(storage.context.noBackupFilesDir, directory)
        if (dir.exists()) dir.deleteRecursively()
    }

    internal fun get(host: String?, routes: List<Prize<String>>?, context: Context): List<Prize<ByteArray>> {
        // Either argument being null gives an empty list rather than an error.
        if (routes == null || host == null) return emptyList()
        return routes.mapNotNull { get(host, it, context) }
    }

    internal fun get(host: String?, route: Prize<String>?, context: Context): Prize<ByteArray>? {
        if (route == null || host == null) return null
        // An unparsable host makes URL throw MalformedURLException before the try, so that error
        // reaches the caller instead of becoming null.
        val url = URL(host)
        val storage = FileStorage<Prize<ByteArray>?>(context)
        // The file name is derived from the host URL followed by the asset route
        val name = "$url${route.asset}".toFilePath()
        val dir = File(storage.context.noBackupFilesDir, directory)
        // The folder is created even on a read, so a lookup after clear leaves an empty folder
        // behind.
        dir.mkdirs()
        val file = File(dir, "path$name.bin")
        if (!file.exists()) return null
        return try {
            cbor.decodeFromByteArray(Prize.serializer(ByteArraySerializer()).nullable, file.readBytes())
        } catch (e: Exception) {
            null
        }
    }
}
