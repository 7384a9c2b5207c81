/*
 * Keeps the split widget config version as an encrypted CBOR Int in a fixed no-backup file, under
 * the folder cryptofileInt followed by the version dir name. save encrypts and writes the number,
 * load decrypts it and falls back to 0, and clear deletes the folder so that load returns 0 again.
 */
package com.lorvetor.tappsdk.split.core.security

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.safeDeleteRecursively
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import java.io.File
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.serializer

@OptIn(ExperimentalSerializationApi::class)
internal class SecureSplitWidgetConfigVersion {

    internal fun save(
        version: Int,
        context: Context,
    ): Int {
        val file = CryptoFile<Int>(
            context = context,
            dir = String.splitWidgetConfigVersionDir,
        )
        val key = String.splitWidgetConfigVersionKey
        // Stored as <noBackupFilesDir>/cryptofile<Type><dir>/path<key>.bin
        val classDir = File(
            file.context.noBackupFilesDir,
            "cryptofile${Int::class.simpleName}${file.dir}",
        )
        classDir.mkdirs()
        val path = File(classDir, "path$key.bin")
        val symk = file.crypto.symk(key)
        val encrypted = file.crypto.encrypt(
            symk,
            cbor.encodeToByteArray(
                serializer = Int.serializer(),
                value = version
            ),
        )
        // A failed write is ignored; version is returned regardless.
        try {
            path.writeBytes(encrypted)
        } catch (_: Exception) {
        }
        return version
    }

    internal fun load(context: Context): Int {
        val file = CryptoFile<Int>(
            context = context,
            dir = String.splitWidgetConfigVersionDir,
        )
        val key = String.splitWidgetConfigVersionKey
        val classDir = File(
            file.context.noBackupFilesDir,
            "cryptofile${Int::class.simpleName}${file.dir}",
        )
        classDir.mkdirs()
        val path = File(classDir, "path$key.bin")
        val symk = file.crypto.symk(key)
        val crypto = file.crypto
        // Missing, undecryptable and undecodable data all become null here.
        val stored: Int? = if (path.exists()) {
            try {
                cbor.decodeFromByteArray(
                    deserializer = Int.serializer(),
                    bytes = crypto.decrypt(symk, path.readBytes()),
                )
            } catch (_: Exception) { null }
        } else {
            null
        }
        // A stored 0 and no stored value both load as 0, for example right after clear or on first
        // run.
        return stored ?: 0
    }

    internal fun clear(context: Context) {
        val file = CryptoFile<Int>(
            context = context,
            dir = String.splitWidgetConfigVersionDir,
        )
        val classDir = File(
            file.context.noBackupFilesDir,
            "cryptofile${Int::class.simpleName}${file.dir}",
        )
        // Removes the whole version folder, not just the file.
        if (classDir.exists()) {
            classDir.safeDeleteRecursively()
        }
    }
}
