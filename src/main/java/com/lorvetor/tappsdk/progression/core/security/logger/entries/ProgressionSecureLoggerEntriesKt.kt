/*
 * Supplies the key and directory names for the encrypted logger entry list.
 */
package com.lorvetor.tappsdk.progression.core.security.logger.entries

internal val String.Companion.secureKey: String
    get() = "tapp.go.secure.progression.logger.entry"

internal val String.Companion.secureDir: String
    get() = "tapp.go.secure.progression.logger.entry.dir"
