/*
 * Build the states key and folder name. Uuid "a" gives the key
 * "tapp.go.secure.split.alignment.states_a" and the folder
 * "tapp.go.secure.split.alignment.states.dir_a".
 */
@file:JvmName("SecureSplitAlignmentStatesKt")

package com.lorvetor.tappsdk.split.core.security

internal fun String.Companion.secureStatesKey(uuid: String): String {
    return "tapp.go.secure.split.alignment.states_$uuid"
}

internal fun String.Companion.secureStatesDir(uuid: String): String {
    return "tapp.go.secure.split.alignment.states.dir_$uuid"
}
