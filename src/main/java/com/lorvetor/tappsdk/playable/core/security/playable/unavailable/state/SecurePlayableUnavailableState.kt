/*
 * Keeps one PlayableUnavailableState across process restarts as an encrypted CBOR file under
 * noBackupFilesDir. load and save rebuild the same directory, file name and crypto keys from the
 * two private key strings, so they always touch the same file. save encodes and encrypts, and load
 * decrypts and decodes. clear removes the whole directory that holds the file, so the next load
 * returns null.
 */
package com.lorvetor.tappsdk.playable.core.security.playable.unavailable.state

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.safeDeleteRecursively
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import com.lorvetor.tappsdk.playable.providers.states.models.unavailable.PlayableUnavailableState
import java.io.File
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray

/**
 * Used twice: it is part of the file name and the input to symk. Changing it orphans any file
 * already written.
 */
private val String.Companion.secureKey get() = "tapp.go.secure.widget.unavailable.state"
private val String.Companion.secureDir get() = "tapp.go.secure.widget.unavailable.state.dir"

internal class SecurePlayableUnavailableState {

    internal fun load(context: Context): PlayableUnavailableState? {

        val cryptoFile = CryptoFile<PlayableUnavailableState>(String.secureDir, context)
        val cryptoKey = String.secureKey
        // Resolves to noBackupFilesDir/cryptofilePlayableUnavailableState<dir>/path<key>.bin.
        // mkdirs runs even on a read, so load leaves an empty directory behind when nothing was
        // saved.
        val cryptoPath = File(File(cryptoFile.context.noBackupFilesDir, "cryptofile${PlayableUnavailableState::class.simpleName}${cryptoFile.dir}").apply { mkdirs() }, "path$cryptoKey.bin")
        val cryptoKeys = cryptoFile.crypto.symk(cryptoKey)

        return if (cryptoPath.exists()) {
            try {
                cbor.decodeFromByteArray<PlayableUnavailableState>(
                    cryptoFile.crypto.decrypt(
                        cryptoKeys,
                        cryptoPath.readBytes()
                    )
                )
            } catch (_: Exception) {
                // Any failure, whether reading, decrypting or decoding, gives null, the same
                // result as having no file.
                null
            }
        } else null
    }

    /**
     * Passing null still writes a file holding an encoded null rather than deleting it. Use clear
     * to remove the state.
     */
    internal fun save(unavailable: PlayableUnavailableState?, context: Context): PlayableUnavailableState? {

        val cryptoFile = CryptoFile<PlayableUnavailableState>(String.secureDir, context)
        val cryptoKey = String.secureKey
        val cryptoPath = File(File(cryptoFile.context.noBackupFilesDir, "cryptofile${PlayableUnavailableState::class.simpleName}${cryptoFile.dir}").apply { mkdirs() }, "path$cryptoKey.bin")
        val cryptoKeys = cryptoFile.crypto.symk(cryptoKey)

        val bin = cryptoFile.crypto.encrypt(
            cryptoKeys,
            plain = cbor.encodeToByteArray<PlayableUnavailableState?>(unavailable)
        )

        // A failed write is ignored, so the returned value does not show whether the file was
        // stored.
        try {
            cryptoPath.writeBytes(
                bin
            )
        } catch (_: Exception) {
        }
        return unavailable
    }

    internal fun clear(context: Context) {

        val cryptoFile = CryptoFile<PlayableUnavailableState>(String.secureDir, context)
        // Points at the directory, not the .bin file, so everything inside it is deleted.
        val cryptoPath = File(cryptoFile.context.noBackupFilesDir, "cryptofile${PlayableUnavailableState::class.simpleName}${cryptoFile.dir}")

        if (cryptoPath.exists()) {
            cryptoPath.safeDeleteRecursively()
        }
    }
}
