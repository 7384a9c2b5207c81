/*
 * Implements SecureLoggerEntries by keeping all log entries as one encrypted, CBOR-encoded list in
 * a fixed no-backup file. append does a read-modify-write: it decrypts the stored list, adds the
 * entry at the end and rewrites the whole list; get reads the list back and remove deletes the
 * folder. Every method derives the same folder, cryptofileList plus the logger dir name, and the
 * same file from the logger key.
 */
package com.lorvetor.tappsdk.split.core.security

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.safeDeleteRecursively
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.logger.entry.LoggerEntry
import com.lorvetor.tappsdk.core.logger.secure.SecureLoggerEntries
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import java.io.File
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

@OptIn(ExperimentalSerializationApi::class)
internal class SplitSecureLoggerEntries : SecureLoggerEntries {

    private val dir = String.splitSecureLoggerEntriesDir
    private val key = String.splitSecureLoggerEntriesKey

    override fun append(
        entry: LoggerEntry,
        context: Context,
    ): List<LoggerEntry> {
        val file = CryptoFile<List<LoggerEntry>>(
            context = context,
            dir = dir,
        )
        // Stored as <noBackupFilesDir>/cryptofile<Type><dir>/path<key>.bin
        val readDir = File(
            file.context.noBackupFilesDir,
            "cryptofile${List::class.simpleName}${file.dir}",
        )
        readDir.mkdirs()
        val readPath = File(readDir, "path$key.bin")
        val readSymk = file.crypto.symk(key)
        val crypto = file.crypto
        // If the file is missing or can't be decrypted or decoded, read is null and the append
        // starts from an empty list.
        val read: List<LoggerEntry>? = if (readPath.exists()) {
            try {
                cbor.decodeFromByteArray(
                    deserializer = ListSerializer(LoggerEntry.serializer()),
                    bytes = crypto.decrypt(readSymk, readPath.readBytes()),
                )
            } catch (_: Exception) { null }
        } else {
            null
        }

        // The new entry goes last. Example: stored [a, b] plus c gives [a, b, c]; an unreadable
        // file plus c gives [c], which then replaces the old file.
        val entries = (read ?: listOf()).toMutableList().also {
            it.add(entry)
        }

        // Same folder, file and key as the read above, so the write overwrites the list that was
        // just read.
        val writeDir = File(
            file.context.noBackupFilesDir,
            "cryptofile${List::class.simpleName}${file.dir}",
        )
        writeDir.mkdirs()
        val writePath = File(writeDir, "path$key.bin")
        val writeSymk = file.crypto.symk(key)
        val encrypted = file.crypto.encrypt(
            writeSymk,
            cbor.encodeToByteArray(
                serializer = ListSerializer(LoggerEntry.serializer()).nullable,
                value = entries
            ),
        )
        // A failed write is ignored, and the returned list then differs from what is on disk.
        try {
            writePath.writeBytes(encrypted)
        } catch (_: Exception) {
        }

        return entries
    }

    override fun get(context: Context): List<LoggerEntry>? {
        val file = CryptoFile<List<LoggerEntry>>(
            context = context,
            dir = dir,
        )
        val classDir = File(
            file.context.noBackupFilesDir,
            "cryptofile${List::class.simpleName}${file.dir}",
        )
        classDir.mkdirs()
        val path = File(classDir, "path$key.bin")
        val symk = file.crypto.symk(key)
        val crypto = file.crypto
        val entries: List<LoggerEntry>? = if (path.exists()) {
            try {
                cbor.decodeFromByteArray(
                    deserializer = ListSerializer(LoggerEntry.serializer()),
                    bytes = crypto.decrypt(symk, path.readBytes()),
                )
            } catch (_: Exception) { null }
        } else {
            null
        }
        // A missing list and an empty list both come back as null.
        return entries.takeIf { it != null && !it.isEmpty() }
    }

    override fun remove(context: Context) {
        val file = CryptoFile<List<LoggerEntry>>(
            context = context,
            dir = dir,
        )
        val classDir = File(
            file.context.noBackupFilesDir,
            "cryptofile${List::class.simpleName}${file.dir}",
        )
        if (classDir.exists()) {
            // After this, get returns null and the next append starts a new list.
            classDir.safeDeleteRecursively()
        }
    }
}
