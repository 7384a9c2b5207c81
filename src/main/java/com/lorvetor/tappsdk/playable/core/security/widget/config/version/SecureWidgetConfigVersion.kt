/*
 * Stores one Int version number as an encrypted CBOR file in noBackupFilesDir, using the same path
 * and key scheme as the other secure stores. load returns 0 when no file exists or when reading,
 * decrypting or decoding throws, so 0 also means "never saved". save writes the number and returns
 * it, and clear removes the directory that holds the file.
 */
package com.lorvetor.tappsdk.playable.core.security.widget.config.version

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.safeDeleteRecursively
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import java.io.File
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray

/**
 * This string names the file and is passed to symk, so it must stay the same between save and
 * load.
 */
private val String.Companion.secureKey get() = "tapp.go.secure.widget.config.version"
private val String.Companion.secureDir get() = "tapp.go.secure.widget.config.version.dir"

internal class SecureWidgetConfigVersion {

    internal fun load(context: Context): Int {

        val cryptoFile = CryptoFile<Int>(String.secureDir, context)
        val cryptoKey = String.secureKey
        // Int::class.simpleName makes the directory cryptofileInt<dir>. Another Int store would
        // share that folder, differing only in file name.
        val cryptoPath = File(File(cryptoFile.context.noBackupFilesDir, "cryptofile${Int::class.simpleName}${cryptoFile.dir}").apply { mkdirs() }, "path$cryptoKey.bin")
        val cryptoKeys = cryptoFile.crypto.symk(cryptoKey)

        return (if (cryptoPath.exists()) {
            try {
                cbor.decodeFromByteArray<Int>(
                    cryptoFile.crypto.decrypt(
                        cryptoKeys,
                        cryptoPath.readBytes()
                    )
                )
            } catch (_: Exception) {
                // Decode or decryption failures fall back to 0, the same as a missing file.
                0
            }
        } else 0) ?: 0
    }

    internal fun save(version: Int, context: Context): Int {

        val cryptoFile = CryptoFile<Int>(String.secureDir, context)
        val cryptoKey = String.secureKey
        val cryptoPath = File(File(cryptoFile.context.noBackupFilesDir, "cryptofile${Int::class.simpleName}${cryptoFile.dir}").apply { mkdirs() }, "path$cryptoKey.bin")
        val cryptoKeys = cryptoFile.crypto.symk(cryptoKey)

        val bin = cryptoFile.crypto.encrypt(
            cryptoKeys,
            plain = cbor.encodeToByteArray<Int>(version)
        )

        // An IO error here is dropped, and version is still returned as though it were saved.
        try {
            cryptoPath.writeBytes(
                bin
            )
        } catch (_: Exception) {
        }
        return version
    }

    internal fun clear(context: Context) {

        val cryptoFile = CryptoFile<Int>(String.secureDir, context)
        // The whole cryptofileInt<dir> directory is deleted, so load then returns 0.
        val cryptoPath = File(cryptoFile.context.noBackupFilesDir, "cryptofile${Int::class.simpleName}${cryptoFile.dir}")

        if (cryptoPath.exists()) {
            cryptoPath.safeDeleteRecursively()
        }
    }
}
