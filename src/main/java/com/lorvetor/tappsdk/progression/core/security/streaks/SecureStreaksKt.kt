/*
 * Key and directory names for the encrypted file that SecureStreaks uses.
 */
package com.lorvetor.tappsdk.progression.core.security.streaks

internal val String.Companion.secureKey: String
    get() = "tapp.go.secure.streaks"

internal val String.Companion.secureDir: String
    get() = "tapp.go.secure.streaks.dir"
