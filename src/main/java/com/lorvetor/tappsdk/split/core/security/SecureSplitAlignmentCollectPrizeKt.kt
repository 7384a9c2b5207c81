/*
 * Builds the per-id storage name by appending the id to a fixed prefix; for example, id "7" gives
 * "tapp.go.secure.collect.prize.dir_7".
 */
@file:JvmName("SecureSplitAlignmentCollectPrizeKt")

package com.lorvetor.tappsdk.split.core.security

private fun String.Companion.secureCollectPrizeKey(id: String): String {
    return "tapp.go.secure.collect.prize_$id"
}

internal fun String.Companion.secureCollectPrizeDir(id: String): String {
    return "tapp.go.secure.collect.prize.dir_$id"
}
