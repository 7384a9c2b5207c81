/*
 * Persists an integer config version per uuid as an encrypted CBOR file under noBackupFilesDir,
 * using a folder plus a path<key>.bin file. load never returns null: a missing file, or one that
 * fails to decrypt or decode, reads as 0. Callers therefore cannot tell version 0 apart from no
 * stored version. save encodes the non-null Int and returns it.
 */
package com.lorvetor.tappsdk.split.core.security

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.safeDeleteRecursively
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import java.io.File
import kotlinx.serialization.builtins.serializer

internal class SecureSplitAlignmentConfigVersion(
    val uuid: String
) {
    private val dir: String
        get() = String.secureConfigVersionDir(uuid)

    private val key: String
        get() = String.secureConfigVersionKey(uuid)

    internal fun clear(context: Context) {
        // The folder name begins "cryptofileInt" because Int::class.simpleName is "Int". clear,
        // load and save must all build it the same way.
        val file = CryptoFile<Int>(dir, context)
        val directory = File(
            file.context.noBackupFilesDir,
            "cryptofile${Int::class.simpleName}${file.dir}"
        )
        if (directory.exists()) {
            directory.safeDeleteRecursively()
        }
    }

    internal fun load(context: Context): Int {
        val file = CryptoFile<Int>(dir, context)
        val key = key
        val directory = File(
            file.context.noBackupFilesDir,
            "cryptofile${Int::class.simpleName}${file.dir}"
        )
        directory.mkdirs()
        val path = File(directory, "path$key.bin")
        val symk = file.crypto.symk(key)
        val crypto = file.crypto
        val version: Int? = if (path.exists()) {
            try {
                val decrypted = crypto.decrypt(symk, path.readBytes())
                cbor.decodeFromByteArray(Int.serializer(), decrypted)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        // For example, with no file yet, version is null and 0 is returned.
        return version ?: 0
    }

    /**
     * The value returned is always the argument, whatever happens to the write.
     */
    internal fun save(version: Int, context: Context): Int {
        val file = CryptoFile<Int>(dir, context)
        val key = key
        val directory = File(
            file.context.noBackupFilesDir,
            "cryptofile${Int::class.simpleName}${file.dir}"
        )
        directory.mkdirs()
        val path = File(directory, "path$key.bin")
        val symk = file.crypto.symk(key)
        val encrypted = file.crypto.encrypt(
            symk,
            cbor.encodeToByteArray(Int.serializer(), version)
        )
        try {
            path.writeBytes(encrypted)
        } catch (e: Exception) {
            // Write failures are ignored.
        }
        return version
    }
}
