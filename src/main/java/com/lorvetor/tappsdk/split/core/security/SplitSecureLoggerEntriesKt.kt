package com.lorvetor.tappsdk.split.core.security

internal val String.Companion.secureKey: String
    get() {

        return "tapp.go.secure.split.logger.entry"
    }

/**
 * The value is the key plus ".dir", giving "tapp.go.secure.split.logger.entry.dir".
 */
internal val String.Companion.secureDir: String
    get() {

        return "${this.secureKey}.dir"
    }
