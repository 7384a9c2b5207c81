/*
 * Keeps logger entries as one encrypted list under a fixed key and directory, opening a new
 * CryptoFile on each call. Append reads the whole list, adds one entry at the end and writes the
 * full list back.
 */
package com.lorvetor.tappsdk.progression.core.security.logger.entries

import android.content.Context
import com.lorvetor.tappsdk.core.logger.entry.LoggerEntry
import com.lorvetor.tappsdk.core.logger.secure.SecureLoggerEntries
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile

class ProgressionSecureLoggerEntries: SecureLoggerEntries {
    override fun remove(context: Context) {
        CryptoFile<List<LoggerEntry>>(String.secureDir, context).remove<List<LoggerEntry>>(String.secureKey)
    }

    override fun get(context: Context): List<LoggerEntry>? {
        val entries = CryptoFile<List<LoggerEntry>>(String.secureDir, context).read<List<LoggerEntry>>(String.secureKey)
        // An empty stored list is reported as no entries at all
        return if (entries.isNullOrEmpty()) null else entries
    }

    override fun append(entry: LoggerEntry, context: Context): List<LoggerEntry> {
        val cryptoFile = CryptoFile<List<LoggerEntry>>(String.secureDir, context)
        // A missing file starts an empty list, so the first append stores a one-element list.
        val entries = (cryptoFile.read<List<LoggerEntry>>(String.secureKey) ?: emptyList()).toMutableList().apply {
            add(entry)
        }

        cryptoFile.write<List<LoggerEntry>>(entries, String.secureKey)

        // Returns the whole list after the write: two stored entries plus this one gives three.
        return entries
    }
}
