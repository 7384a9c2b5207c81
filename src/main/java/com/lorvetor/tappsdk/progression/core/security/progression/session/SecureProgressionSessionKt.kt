/*
 * Supplies the key and directory names for the encrypted progression session.
 */
package com.lorvetor.tappsdk.progression.core.security.progression.session

internal val String.Companion.secureKey: String
    get() = "tapp.go.secure.widget.progression.session"

internal val String.Companion.secureDir: String
    get() = "tapp.go.secure.widget.progression.session.dir"
