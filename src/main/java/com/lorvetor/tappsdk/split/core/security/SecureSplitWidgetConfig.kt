/*
 * Stores one nullable SplitConfig, encrypted and CBOR-encoded, in a fixed file under no-backup
 * storage. save, load and clear each rebuild the CryptoFile and the folder cryptofileSplitConfig
 * plus the config dir name, then act on the file named from the config key. load returns null when
 * the file is absent or can't be decrypted and decoded, and clear deletes the folder so the next
 * load returns null.
 */
package com.lorvetor.tappsdk.split.core.security

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.safeDeleteRecursively
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import com.lorvetor.tappsdk.split.models.config.SplitConfig
import java.io.File
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.nullable

@OptIn(ExperimentalSerializationApi::class)
internal class SecureSplitWidgetConfig {

    internal fun save(
        config: SplitConfig?,
        context: Context,
    ): SplitConfig? {
        val file = CryptoFile<SplitConfig>(
            context = context,
            dir = String.splitWidgetConfigDir,
        )
        val key = String.splitWidgetConfigKey
        // Stored as <noBackupFilesDir>/cryptofile<Type><dir>/path<key>.bin
        val classDir = File(
            file.context.noBackupFilesDir,
            "cryptofile${SplitConfig::class.simpleName}${file.dir}",
        )
        // mkdirs creates the folder on the first save and does nothing once it exists.
        classDir.mkdirs()
        val path = File(classDir, "path$key.bin")
        val symk = file.crypto.symk(key)
        val encrypted = file.crypto.encrypt(
            symk,
            cbor.encodeToByteArray(
                serializer = SplitConfig.serializer().nullable,
                value = config
            ),
        )
        // Errors from writing are ignored and config is returned as given.
        try {
            path.writeBytes(encrypted)
        } catch (_: Exception) {
        }
        return config
    }

    internal fun load(context: Context): SplitConfig? {
        val file = CryptoFile<SplitConfig>(
            context = context,
            dir = String.splitWidgetConfigDir,
        )
        val key = String.splitWidgetConfigKey
        val classDir = File(
            file.context.noBackupFilesDir,
            "cryptofile${SplitConfig::class.simpleName}${file.dir}",
        )
        classDir.mkdirs()
        val path = File(classDir, "path$key.bin")
        val symk = file.crypto.symk(key)
        val crypto = file.crypto
        // No file yet means no saved config.
        if (!path.exists()) {
            return null
        }
        // Decoding uses the non-null serializer; any failure here falls back to null.
        return try {
            cbor.decodeFromByteArray(
                deserializer = SplitConfig.serializer(),
                bytes = crypto.decrypt(symk, path.readBytes()),
            )
        } catch (_: Exception) { null }
    }

    internal fun clear(context: Context) {
        val file = CryptoFile<SplitConfig>(
            context = context,
            dir = String.splitWidgetConfigDir,
        )
        val classDir = File(
            file.context.noBackupFilesDir,
            "cryptofile${SplitConfig::class.simpleName}${file.dir}",
        )
        if (classDir.exists()) {
            classDir.safeDeleteRecursively()
        }
    }
}
