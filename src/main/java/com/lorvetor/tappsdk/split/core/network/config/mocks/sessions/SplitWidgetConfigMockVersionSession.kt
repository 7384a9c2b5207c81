/*
 * Remembers the last file name and version served by the mock config service in one encrypted file
 * under no-backup storage, and rejects a repeat of the same pair. record reads and decrypts the
 * stored Record and throws if it matches the incoming file and version. Otherwise it encrypts the
 * new pair and overwrites the file with it. The mock service uses the shared instance.
 */
package com.lorvetor.tappsdk.split.core.network.config.mocks.sessions

import android.content.Context
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import java.io.File
import kotlinx.serialization.Serializable

internal class SplitWidgetConfigMockVersionSession {

    @Serializable
    data class Record(
        val version: Int,
        val identifier: String
    )

    companion object {
        internal val shared = SplitWidgetConfigMockVersionSession()
    }

    internal fun record(file: String, version: Int, context: Context) {
        val cryptoFile = CryptoFile<Record>(String.secureDir, context)

        val readKey = String.secureKey
        val readDir = File(cryptoFile.context.noBackupFilesDir, "cryptofile${Record::class.simpleName}${cryptoFile.dir}")
        readDir.mkdirs()
        val readPath = File(readDir, "path$readKey.bin")
        val readSymk = cryptoFile.crypto.symk(readKey)
        val crypto = cryptoFile.crypto
        // A missing file, or one that fails to decrypt or decode, counts as no record, so the call
        // goes on to write.
        val record: Record? = if (readPath.exists()) {
            try {
                cbor.decodeFromByteArray(Record.serializer(), crypto.decrypt(readSymk, readPath.readBytes()))
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        // The same version of this file has already been recorded
        if (record?.identifier == file && version == record?.version) {
            throw Exception()
        }

        val currentVersion = Record(
            version = version,
            identifier = file
        )

        // The write key equals the read key, so writePath is the same file as readPath and each
        // call replaces the earlier record.
        val writeKey = String.secureKey
        val writeDir = File(cryptoFile.context.noBackupFilesDir, "cryptofile${Record::class.simpleName}${cryptoFile.dir}")
        writeDir.mkdirs()
        val writePath = File(writeDir, "path$writeKey.bin")
        val writeSymk = cryptoFile.crypto.symk(writeKey)
        val encrypted = cryptoFile.crypto.encrypt(writeSymk, cbor.encodeToByteArray(Record.serializer(), currentVersion))

        // Write failures are ignored
        try {
            writePath.writeBytes(encrypted)
        } catch (e: Exception) { }
    }

}
