/*
 * Keeps a list of logger entries in encrypted storage under one fixed key and directory. Each
 * method opens its own CryptoFile for that directory, so calls share state only through what is
 * stored, not through memory. append reads the list, adds the entry and writes the whole list
 * back; get reads it; remove clears the directory.
 */
package com.lorvetor.tappsdk.playable.core.security.logger.entries

import android.content.Context
import com.lorvetor.tappsdk.core.logger.entry.LoggerEntry
import com.lorvetor.tappsdk.core.logger.secure.SecureLoggerEntries
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile

class PlayableSecureLoggerEntries: SecureLoggerEntries {
    override fun append(entry: LoggerEntry, context: Context): List<LoggerEntry> {
        val secureStorage = CryptoFile<List<LoggerEntry>>(
            dir = String.secureDir,
            context = context
        )
        // Nothing stored reads as an empty list, so the first append writes a list of one entry.
        val entries = (secureStorage.read<List<LoggerEntry>>(key = String.secureKey) ?: emptyList()).toMutableList()

        entries.add(entry)

        secureStorage.write<List<LoggerEntry>>(
            key = String.secureKey,
            objc = entries
        )
        // Returns the full stored list after the write, not just the new entry.
        return entries
    }

    override fun get(context: Context): List<LoggerEntry>? {
        val secureStorage = CryptoFile<List<LoggerEntry>>(
            dir = String.secureDir,
            context = context
        )
        val entries = secureStorage.read<List<LoggerEntry>>(
            key = String.secureKey
        )

        // An empty stored list is reported as null, the same as nothing stored, so callers see
        // only null or a non-empty list.
        if (entries.isNullOrEmpty()) {
            return null
        }

        return entries
    }

    override fun remove(context: Context) {
        val secureStorage = CryptoFile<List<LoggerEntry>>(
            dir = String.secureDir,
            context = context
        )
        // Clears through removeAll on the directory rather than deleting the single key.
        secureStorage.removeAll<List<LoggerEntry>>()
    }
}

private val String.Companion.secureKey: String
    get() = "tapp.go.secure.playable.logger.entry"

private val String.Companion.secureDir: String
    get() = "tapp.go.secure.playable.logger.entry.dir"
