/*
 * Keeps one encrypted record of the last mock file and version requested, under the app's
 * no-backup files directory. record reads the previous record and throws on a repeat version-1
 * request for the same file. Otherwise it overwrites the record with the new one. Reads and writes
 * build the same path from the same key, so there is only one record file.
 */
package com.lorvetor.tappsdk.playable.core.network.widget.config.mocks.sessions

import android.content.Context

import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile

import java.io.File

import kotlinx.serialization.Serializable

class WidgetConfigMockVersionSession internal constructor() {

    /* Serializable Models */

    @Serializable
    data class Record(val version: Int, val identifier: String)

    /* Static Properties */

    companion object { internal val shared = WidgetConfigMockVersionSession() }

    /* Internal Methods */

    internal fun record(file: String, version: Int, context: Context) {

        // Only its dir, context and crypto are used; the file paths are built by hand below.
        val cryptoFile = CryptoFile<Record>(String.secureDir, context)

        /* Read Previous Record (unreadable or missing files count as no record) */

        val readKey = String.secureKey
        // mkdirs runs here so that the directory exists before the write further down.
        val readDir = File(cryptoFile.context.noBackupFilesDir, "cryptofile${Record::class.simpleName}${cryptoFile.dir}")
        readDir.mkdirs()
        val readPath = File(readDir, "path$readKey.bin")
        val readSymmetricKey = cryptoFile.crypto.symk(readKey)
        val crypto = cryptoFile.crypto
        val previousRecord: Record? = if (readPath.exists()) {
            try {
                val decrypted = crypto.decrypt(readSymmetricKey, readPath.readBytes())
                cbor.decodeFromByteArray(Record.serializer(), decrypted)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        // Example: if the stored record names bingo_mock_configuration and the new call passes
        // that file with version 1, this throws and the old record stays; any other version or
        // file passes.
        if (previousRecord?.identifier == file && version == 1) {
            throw Exception()
        }

        /* Write New Record (write failures are ignored) */

        val record = Record(version, file)
        val writeKey = String.secureKey
        val writeDir = File(cryptoFile.context.noBackupFilesDir, "cryptofile${Record::class.simpleName}${cryptoFile.dir}")
        writeDir.mkdirs()
        val writePath = File(writeDir, "path$writeKey.bin")
        val writeSymmetricKey = cryptoFile.crypto.symk(writeKey)
        val encrypted = cryptoFile.crypto.encrypt(writeSymmetricKey, cbor.encodeToByteArray(Record.serializer(), record))
        // If the write fails, the old record stays, so the next repeat check compares against it.
        try {
            writePath.writeBytes(encrypted)
        } catch (e: Exception) {
        }

    }

}
