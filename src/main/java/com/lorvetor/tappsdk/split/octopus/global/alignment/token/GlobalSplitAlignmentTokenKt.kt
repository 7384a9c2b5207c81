/*
 * Builds a token Set from a raw string by encrypting it with the given key and context.
 */
package com.lorvetor.tappsdk.split.octopus.global.alignment.token

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.encrypt

internal fun String.toSet(key: String, context: Context) = GlobalSplitAlignmentToken.Set(
    value = this,
    encrypt = this.encrypt(key, context)
)
