/*
 * Persists CBOR-encoded objects as files under the app's no-backup files directory, with one
 * subdirectory per caller-chosen directory name. Both read and write normalize the path with
 * toFilePath, create the directory if it is missing, and use the file name "path<normalized>.bin",
 * so the same path and directory pair round-trips. The remove method deletes a whole directory
 * tree.
 */
package com.lorvetor.tappsdk.core.storages

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toFilePath
import com.lorvetor.tappsdk.core.global.cbor
import java.io.File
import java.io.FileNotFoundException
import kotlinx.serialization.serializer

public class FileStorage<Objc>(@JvmField val context: Context) {

    internal fun <O> remove(directory: String) where O : Objc {
        val folder = File(context.noBackupFilesDir, directory)

        if (folder.exists()) {
            folder.deleteRecursively()
        }
    }

    /**
     * Reified O lets serializer<O?>() resolve the serializer for the requested type at the call
     * site.
     */
    internal inline fun <reified O> read(path: String, directory: String): O? where O : Objc {
        val normalized = path.toFilePath()
        val folder = File(context.noBackupFilesDir, directory).also { it.mkdirs() }
        val file = File(folder, "path$normalized.bin")

        return if (file.exists()) {
            // A read or decode failure returns null, the same as a missing file, so corrupt data
            // is indistinguishable from absent data.
            try {
                cbor.decodeFromByteArray(serializer<O?>(), file.readBytes())
            } catch (exception: java.lang.Exception) {
                null
            }
        } else {
            null
        }
    }

    @Throws(FileNotFoundException::class)
    internal inline fun <reified O> write(objc: O, path: String, directory: String): O where O : Objc {
        val normalized = path.toFilePath()
        val folder = File(context.noBackupFilesDir, directory).also { it.mkdirs() }
        // writeBytes replaces any existing file at this path.
        File(folder, "path$normalized.bin").writeBytes(cbor.encodeToByteArray(serializer<O>(), objc))

        return objc
    }

    /**
     * The named directory under noBackupFilesDir; dir leaves it as it is, requireDirectory creates it.
     */
    internal fun dir(name: String): File = File(context.noBackupFilesDir, name)

    internal fun requireDirectory(name: String): File = dir(name).also { it.mkdirs() }

    private fun <O> file(path: String, target: String): File where O : Objc {
        return File(
            File(context.noBackupFilesDir, target).also { it.mkdirs() },
            "path$path.bin",
        )
    }
}
