/*
 * Stores template bytes as CBOR under the same no-backup subdirectory and "path<key>.bin" naming
 * that TemplateAssetReader reads, so a writer and a reader built with the same key share entries.
 * set returns its input unchanged, or returns null without writing anything when data is null.
 * clear removes the whole subdirectory.
 */
package com.lorvetor.tappsdk.progression.core.loaders.assets.template.writer

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.storages.FileStorage
import java.io.File
import java.io.FileNotFoundException
import java.net.MalformedURLException
import java.net.URL
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.ByteArraySerializer

internal class TemplateAssetWriter(key: String) {
  private val directory = key + "templatedir"

  @OptIn(ExperimentalSerializationApi::class)
  @Throws(FileNotFoundException::class, MalformedURLException::class)
  internal fun set(data: ByteArray?, host: String?, route: String, context: Context): ByteArray? {
    if (data == null)
      return null

    // The host is parsed before any file work, so an invalid host throws MalformedURLException and
    // nothing is written.
    val baseUrl = URL(host)
    val fileStorage = FileStorage<ByteArray?>(context)

    val key = (baseUrl.toString() + route).toFilePath()
    val tempdir = File(fileStorage.context.noBackupFilesDir, directory)
    tempdir.mkdirs()

    val file = File(tempdir, "path$key.bin")

    // writeBytes replaces any existing file, so a later set for the same host and route overwrites
    // the earlier entry.
    cbor.encodeToByteArray(ByteArraySerializer(), data).also {
      file.writeBytes(it)
    }

    return data
  }

  internal fun clear(context: Context) {
    val fs = FileStorage<ByteArray?>(context)
    val file = File(fs.context.noBackupFilesDir, directory)

    if (file.exists())
      file.deleteRecursively()
  }
}
