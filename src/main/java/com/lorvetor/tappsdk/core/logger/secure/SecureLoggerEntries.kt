/*
 * Declares storage for logger entries that can be appended, read back and removed, and each call
 * needs an Android Context.
 */
package com.lorvetor.tappsdk.core.logger.secure

import android.content.Context

import com.lorvetor.tappsdk.core.logger.entry.LoggerEntry

/**
 * Secure Logger Entries Interface
 */
interface SecureLoggerEntries {

    fun append(entry: LoggerEntry, context: Context): List<LoggerEntry>?

    fun get(context: Context): List<LoggerEntry>?

    fun remove(context: Context)
}
