package com.lorvetor.tappsdk.playable.core.security.widget.config.version

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.safeDeleteRecursively
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray

private val String.Companion.secureKey get() = "tapp.go.secure.widget.config.version"
private val String.Companion.secureDir get() = "tapp.go.secure.widget.config.version.dir"

internal class SecureWidgetConfigVersion {

    /**
     * 0 means both "never saved" and "unreadable", so a stored version of 0 looks the same as a
     * missing one.
     */
    internal fun load(context: Context): Int {

        val cryptoFile = CryptoFile(String.secureDir, context)
        val cryptoKey = String.secureKey
        // The path is keyed by Int::class, so load, save and clear must all pass that same class.
        val cryptoPath = cryptoFile.path(Int::class, cryptoKey)
        val cryptoKeys = cryptoFile.keys(cryptoKey)

        return (if (cryptoPath.exists()) {
            try {
                cbor.decodeFromByteArray<Int>(
                    cryptoFile.crypto.decrypt(
                        cryptoKeys,
                        cryptoPath.readBytes()
                    )
                )
            } catch (_: Exception) {
                0
            }
        } else 0) ?: 0
    }

    internal fun save(version: Int, context: Context): Int {

        val cryptoFile = CryptoFile(String.secureDir, context)
        val cryptoKey = String.secureKey
        val cryptoPath = cryptoFile.path(Int::class, cryptoKey)
        val cryptoKeys = cryptoFile.keys(cryptoKey)

        val bin = cryptoFile.crypto.encrypt(
            cryptoKeys,
            data = cbor.encodeToByteArray<Int>(version)
        )

        // Write failures are swallowed, so the caller gets the version back even when nothing
        // reached disk.
        try {
            cryptoPath.writeBytes(
                bin
            )
        } catch (_: Exception) {
        }
        return version
    }

    internal fun clear(context: Context) {

        val cryptoFile = CryptoFile(String.secureDir, context)
        val cryptoPath = cryptoFile.dir(Int::class)

        if (cryptoPath.exists()) {
            cryptoPath.safeDeleteRecursively()
        }
    }
}
