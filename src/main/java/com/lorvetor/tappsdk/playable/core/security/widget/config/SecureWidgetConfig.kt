/*
 * Stores one WidgetConfig as an encrypted CBOR file in noBackupFilesDir. The file path and keys
 * are rebuilt on every call from the two private strings, which lets load, save and clear share
 * state only through that file. A missing file, or any exception while reading, decrypting or
 * decoding, makes load return null. clear deletes the enclosing directory.
 */
package com.lorvetor.tappsdk.playable.core.security.widget.config

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.safeDeleteRecursively
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import java.io.File
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray

/**
 * Both the file name and the symk input come from this string, so changing it makes earlier saved
 * configs unreachable.
 */
private val String.Companion.secureKey get() = "tapp.go.secure.widget.config"
private val String.Companion.secureDir get() = "tapp.go.secure.widget.config.dir"

internal class SecureWidgetConfig {

    internal fun load(context: Context): WidgetConfig? {

        val cryptoFile = CryptoFile<WidgetConfig>(String.secureDir, context)
        val cryptoKey = String.secureKey
        // Gives noBackupFilesDir/cryptofileWidgetConfig<dir>/path<key>.bin. The directory is
        // created here even when only loading.
        val cryptoPath = File(File(cryptoFile.context.noBackupFilesDir, "cryptofile${WidgetConfig::class.simpleName}${cryptoFile.dir}").apply { mkdirs() }, "path$cryptoKey.bin")
        val cryptoKeys = cryptoFile.crypto.symk(cryptoKey)

        return if (cryptoPath.exists()) {
            try {
                cbor.decodeFromByteArray<WidgetConfig>(
                    cryptoFile.crypto.decrypt(
                        cryptoKeys,
                        cryptoPath.readBytes()
                    )
                )
            } catch (_: Exception) {
                // Corrupt or undecryptable data is treated as "no config" instead of being thrown.
                null
            }
        } else null
    }

    /**
     * A null config is encoded and written like any other value, and it returns the argument
     * unchanged.
     */
    internal fun save(config: WidgetConfig?, context: Context): WidgetConfig? {

        val cryptoFile = CryptoFile<WidgetConfig>(String.secureDir, context)
        val cryptoKey = String.secureKey
        val cryptoPath = File(File(cryptoFile.context.noBackupFilesDir, "cryptofile${WidgetConfig::class.simpleName}${cryptoFile.dir}").apply { mkdirs() }, "path$cryptoKey.bin")
        val cryptoKeys = cryptoFile.crypto.symk(cryptoKey)

        val bin = cryptoFile.crypto.encrypt(
            cryptoKeys,
            plain = cbor.encodeToByteArray<WidgetConfig?>(config)
        )

        // Write errors are swallowed, so callers get config back even if nothing reached disk.
        try {
            cryptoPath.writeBytes(
                bin
            )
        } catch (_: Exception) {
        }
        return config
    }

    internal fun clear(context: Context) {

        val cryptoFile = CryptoFile<WidgetConfig>(String.secureDir, context)
        // Deletes the parent directory, not just the .bin file.
        val cryptoPath = File(cryptoFile.context.noBackupFilesDir, "cryptofile${WidgetConfig::class.simpleName}${cryptoFile.dir}")

        if (cryptoPath.exists()) {
            cryptoPath.safeDeleteRecursively()
        }
    }
}
