/*
 * Keeps one encrypted, CBOR-encoded SplitAlignmentUnavailableState per uuid in the app's no-backup
 * files. Each method rebuilds the same CryptoFile, folder and file path from the dir and key
 * derived from the uuid, so save and load meet at one file and clear removes the whole folder that
 * holds it. save encodes, then encrypts with the key from symk(key); load reverses this and turns
 * a missing or unreadable file into null.
 */
package com.lorvetor.tappsdk.split.core.security

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.safeDeleteRecursively
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import com.lorvetor.tappsdk.split.providers.alignment.states.models.unavailable.SplitAlignmentUnavailableState
import java.io.File
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.nullable

@OptIn(ExperimentalSerializationApi::class)
internal class SecureSplitAlignmentUnavailableState(val uuid: String) {

    /**
     * For uuid "u1", the folder is cryptofileSplitAlignmentUnavailableState followed by the dir
     * name ending in dir_u1, and the file is "path" plus the key ending in state_u1, plus .bin.
     */
    private val dir = String.secureDir(uuid)
    private val key = String.secureKey(uuid)

    internal fun save(
        unavailable: SplitAlignmentUnavailableState?,
        context: Context,
    ): SplitAlignmentUnavailableState? {
        val file = CryptoFile<SplitAlignmentUnavailableState>(
            context = context,
            dir = dir,
        )
        // Stored as <noBackupFilesDir>/cryptofile<Type><dir>/path<key>.bin
        val classDir = File(
            file.context.noBackupFilesDir,
            "cryptofile${SplitAlignmentUnavailableState::class.simpleName}${file.dir}",
        )
        // Creates the folder before writing so that writeBytes has a parent folder to write into.
        classDir.mkdirs()
        val path = File(classDir, "path$key.bin")
        val symk = file.crypto.symk(key)
        val encrypted = file.crypto.encrypt(
            symk,
            cbor.encodeToByteArray(
                serializer = SplitAlignmentUnavailableState.serializer().nullable,
                value = unavailable
            ),
        )
        // A failed write is ignored and the input is still returned, so callers can't tell whether
        // it reached disk.
        try {
            path.writeBytes(encrypted)
        } catch (_: Exception) {
        }
        return unavailable
    }

    internal fun load(context: Context): SplitAlignmentUnavailableState? {
        val file = CryptoFile<SplitAlignmentUnavailableState>(
            context = context,
            dir = dir,
        )
        val classDir = File(
            file.context.noBackupFilesDir,
            "cryptofile${SplitAlignmentUnavailableState::class.simpleName}${file.dir}",
        )
        classDir.mkdirs()
        val path = File(classDir, "path$key.bin")
        val symk = file.crypto.symk(key)
        val crypto = file.crypto
        if (!path.exists()) {
            return null
        }
        // Any decryption or decoding failure gives null, the same as a missing file.
        return try {
            cbor.decodeFromByteArray(
                deserializer = SplitAlignmentUnavailableState.serializer(),
                bytes = crypto.decrypt(symk, path.readBytes()),
            )
        } catch (_: Exception) { null }
    }

    internal fun clear(context: Context) {
        val file = CryptoFile<SplitAlignmentUnavailableState>(
            context = context,
            dir = dir,
        )
        val classDir = File(
            file.context.noBackupFilesDir,
            "cryptofile${SplitAlignmentUnavailableState::class.simpleName}${file.dir}",
        )
        // Deleting the folder removes the stored file, so a later load finds no file and returns
        // null.
        if (classDir.exists()) {
            classDir.safeDeleteRecursively()
        }
    }
}
