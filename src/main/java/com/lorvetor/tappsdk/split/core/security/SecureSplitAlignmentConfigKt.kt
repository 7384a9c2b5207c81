/*
 * Build the storage key and folder name for a uuid. For uuid "u1" they are
 * "tapp.go.secure.split.widget.config_u1" and "tapp.go.secure.split.widget.config.diru1".
 */
@file:JvmName("SecureSplitAlignmentConfigKt")

package com.lorvetor.tappsdk.split.core.security

internal fun String.Companion.secureConfigKey(uuid: String): String {
    return "tapp.go.secure.split.widget.config_$uuid"
}

internal fun String.Companion.secureConfigDir(uuid: String): String {
    return "tapp.go.secure.split.widget.config.dir$uuid"
}
