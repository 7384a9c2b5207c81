/*
 * Keeps a per-uuid SplitAlignmentStates as an encrypted CBOR file and changes it by
 * read-modify-write. next and update load the stored states, change them in memory and save them
 * back. reload deletes the folder and saves a fresh object prepared from a config. Every method is
 * @Synchronized on the instance, so these sequences do not interleave within one instance, and the
 * nested load, save and clear calls re-enter the same lock.
 */
package com.lorvetor.tappsdk.split.core.security

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.safeDeleteRecursively
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.providers.alignment.states.enums.SplitAlignmentStateRawValue
import com.lorvetor.tappsdk.split.providers.alignment.states.models.states.SplitAlignmentStates
import com.lorvetor.tappsdk.split.providers.alignment.states.models.states.prepare
import java.io.File
import kotlinx.serialization.builtins.nullable

internal class SecureSplitAlignmentStates(
    internal val uuid: String
) {
    private val dir: String = String.secureStatesDir(uuid)

    private val key: String = String.secureStatesKey(uuid)

    /**
     * Returns null when the file is missing, or when it cannot be decrypted or decoded.
     */
    @Synchronized
    internal fun load(context: Context): SplitAlignmentStates? {
        val file = CryptoFile<SplitAlignmentStates>(dir, context)
        val key = key
        val directory = File(
            file.context.noBackupFilesDir,
            "cryptofile${SplitAlignmentStates::class.simpleName}${file.dir}"
        )
        directory.mkdirs()
        val path = File(directory, "path$key.bin")
        val symk = file.crypto.symk(key)
        val crypto = file.crypto
        return if (path.exists()) {
            try {
                val decrypted = crypto.decrypt(symk, path.readBytes())
                cbor.decodeFromByteArray(SplitAlignmentStates.serializer(), decrypted)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    @Synchronized
    internal fun reload(config: WidgetConfig?, context: Context): SplitAlignmentStates? {
        // Clearing first removes the whole folder, so nothing from the old file survives. save
        // then recreates the folder and writes the file; for uuid "a" that file is
        // pathtapp.go.secure.split.alignment.states_a.bin.
        clear(context)
        val states = SplitAlignmentStates()
        states.prepare(config)
        return save(states, context)
    }

    @Synchronized
    internal fun next(day: Int, context: Context): SplitAlignmentStates? {
        // When nothing can be loaded, states is null and next is skipped. save then writes an
        // encoded null and returns null, and update behaves the same way.
        val states = load(context)
        states?.next(day)
        return save(states, context)
    }

    @Synchronized
    internal fun update(
        day: Int,
        context: Context,
        rawValue: SplitAlignmentStateRawValue
    ): SplitAlignmentStates? {
        val states = load(context)
        states?.update(day, rawValue)
        return save(states, context)
    }

    /**
     * Returns the states passed in even if the write fails, so next, update and reload report the
     * in-memory result.
     */
    @Synchronized
    internal fun save(states: SplitAlignmentStates?, context: Context): SplitAlignmentStates? {
        val file = CryptoFile<SplitAlignmentStates>(dir, context)
        val key = key
        val directory = File(
            file.context.noBackupFilesDir,
            "cryptofile${SplitAlignmentStates::class.simpleName}${file.dir}"
        )
        directory.mkdirs()
        val path = File(directory, "path$key.bin")
        val symk = file.crypto.symk(key)
        val encrypted = file.crypto.encrypt(
            symk,
            cbor.encodeToByteArray(SplitAlignmentStates.serializer().nullable, states)
        )
        try {
            path.writeBytes(encrypted)
        } catch (e: Exception) {
            // Write failures are ignored.
        }
        return states
    }

    @Synchronized
    internal fun clear(context: Context) {
        val file = CryptoFile<SplitAlignmentStates>(dir, context)
        val directory = File(
            file.context.noBackupFilesDir,
            "cryptofile${SplitAlignmentStates::class.simpleName}${file.dir}"
        )
        if (directory.exists()) {
            directory.safeDeleteRecursively()
        }
    }
}
