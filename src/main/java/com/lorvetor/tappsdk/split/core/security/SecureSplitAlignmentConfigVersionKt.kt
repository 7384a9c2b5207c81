/*
 * Build the per-uuid storage key and folder name for the config version; uuid "u1" gives the key
 * "tapp.go.secure.split.widget.config.version_u1".
 */
@file:JvmName("SecureSplitAlignmentConfigVersionKt")

package com.lorvetor.tappsdk.split.core.security

internal fun String.Companion.secureConfigVersionKey(uuid: String): String {
    return "tapp.go.secure.split.widget.config.version_$uuid"
}

internal fun String.Companion.secureConfigVersionDir(uuid: String): String {
    return "tapp.go.secure.split.widget.config.version.dir_$uuid"
}
