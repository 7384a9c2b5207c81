/*
 * Two String companion constants: a logger entry key, and a directory name made by appending
 * ".dir" to it.
 */
package com.lorvetor.tappsdk.split.core.security

internal val String.Companion.splitSecureLoggerEntriesKey: String
    get() {

        return "tapp.go.secure.split.logger.entry"
    }

internal val String.Companion.splitSecureLoggerEntriesDir: String
    get() {

        return "${this.splitSecureLoggerEntriesKey}.dir"
    }
