/*
 * Reads cached template bytes from disk, using a subdirectory of the app's no-backup files
 * directory named by the constructor key plus "templatedir". Each host and route pair maps to one
 * file, "path<key>.bin", where the key is the host URL string joined with the route and passed
 * through toFilePath. The writer uses the same naming, so only entries it stored are found. A
 * missing or undecodable file gives null, the list overload drops such routes, and clear deletes
 * the whole subdirectory.
 */
package com.lorvetor.tappsdk.progression.core.loaders.assets.template.reader

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import java.io.File
import java.net.URL
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.nullable

internal class TemplateAssetReader(key: String) {
  private val directory = key + "templatedir"

  @OptIn(ExperimentalSerializationApi::class)
  internal fun get(host: String?, route: String?, context: Context): ByteArray? {
    if (host == null || route == null)
      return null

    // An unparsable host makes URL throw MalformedURLException, which this method does not catch.
    val baseUrl = URL(host)
    val fileStorage = FileStorage<ByteArray?>(context)

    val key = (baseUrl.toString() + route).toFilePath()
    val tempdir = File(fileStorage.context.noBackupFilesDir, directory)
    // The directory is created even on a read, so a lookup can leave an empty folder behind.
    tempdir.mkdirs()

    val file = File(tempdir, "path$key.bin")

    return if (file.exists()) {
      try {
        // Any read or CBOR decode failure is swallowed and reported as null, the same result as a
        // missing file.
        cbor.decodeFromByteArray(ByteArraySerializer().nullable, file.readBytes())
      } catch (_: Exception) {
        null
      }
    } else {
      null
    }
  }

  internal fun get(host: String?, routes: List<String>?, context: Context): List<ByteArray> {
    if (routes == null || host == null)
      return emptyList()

    // Routes without a cached entry are dropped, so the result can be shorter than routes and its
    // positions need not line up with them.
    return routes.mapNotNull {
      get(host, it, context)
    }
  }

  internal fun clear(context: Context) {
    val fs = FileStorage<ByteArray?>(context)
    val file = File(fs.context.noBackupFilesDir, directory)

    if (file.exists())
      file.deleteRecursively()
  }
}
