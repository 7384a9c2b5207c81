/*
 * Builds the storage key and folder names from the uuid, so each uuid gets its own encrypted file
 * and folder.
 */
package com.lorvetor.tappsdk.split.core.security

internal fun String.Companion.secureKey(uuid: String) =
    "tapp.go.secure.split.alignment.widget.unavailable.state_$uuid"

internal fun String.Companion.secureDir(uuid: String) =
    "tapp.go.secure.split.alignment.widget.unavailable.state.dir_$uuid"
