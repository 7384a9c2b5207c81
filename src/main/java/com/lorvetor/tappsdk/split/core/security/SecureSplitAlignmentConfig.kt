/*
 * Keeps one optional WidgetConfig per uuid as an encrypted CBOR file in a folder under
 * noBackupFilesDir. save encodes with the nullable serializer, encrypts with what symk gives for
 * key, and writes path<key>.bin. load decrypts and decodes that file, and clear deletes the
 * folder. dir and key are getters, so each call rebuilds both names from uuid.
 */
package com.lorvetor.tappsdk.split.core.security

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.safeDeleteRecursively
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import java.io.File
import kotlinx.serialization.builtins.nullable

internal class SecureSplitAlignmentConfig(
    val uuid: String
) {
    private val dir: String
        get() = String.secureConfigDir(uuid)

    private val key: String
        get() = String.secureConfigKey(uuid)

    internal fun clear(context: Context) {
        val file = CryptoFile<WidgetConfig>(dir, context)
        val directory = File(
            file.context.noBackupFilesDir,
            "cryptofile${WidgetConfig::class.simpleName}${file.dir}"
        )
        if (directory.exists()) {
            directory.safeDeleteRecursively()
        }
    }

    /**
     * Returns null when the file is missing or when decryption or decoding throws. Errors while
     * creating the CryptoFile or the folder, or while deriving the key, are not caught.
     */
    internal fun load(context: Context): WidgetConfig? {
        val file = CryptoFile<WidgetConfig>(dir, context)
        val key = key
        val directory = File(
            file.context.noBackupFilesDir,
            "cryptofile${WidgetConfig::class.simpleName}${file.dir}"
        )
        directory.mkdirs()
        val path = File(directory, "path$key.bin")
        val symk = file.crypto.symk(key)
        val crypto = file.crypto
        return if (path.exists()) {
            try {
                val decrypted = crypto.decrypt(symk, path.readBytes())
                cbor.decodeFromByteArray(WidgetConfig.serializer(), decrypted)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    /**
     * Returns the given config even when the write fails, so the result does not confirm that a
     * file was stored. A null config is still encrypted and written.
     */
    internal fun save(config: WidgetConfig?, context: Context): WidgetConfig? {
        val file = CryptoFile<WidgetConfig>(dir, context)
        val key = key
        val directory = File(
            file.context.noBackupFilesDir,
            "cryptofile${WidgetConfig::class.simpleName}${file.dir}"
        )
        directory.mkdirs()
        val path = File(directory, "path$key.bin")
        val symk = file.crypto.symk(key)
        val encrypted = file.crypto.encrypt(
            symk,
            cbor.encodeToByteArray(WidgetConfig.serializer().nullable, config)
        )
        try {
            path.writeBytes(encrypted)
        } catch (e: Exception) {
            // Write failures are ignored.
        }
        return config
    }
}
