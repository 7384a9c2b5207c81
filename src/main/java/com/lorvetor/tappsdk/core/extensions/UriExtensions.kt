/*
 * Opens a stream for a URI. File and content schemes go through the ContentResolver, and a URI
 * with no scheme is read as a plain file path. Any other scheme, or any exception, gives null.
 */
package com.lorvetor.tappsdk.core.extensions

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

fun Uri.toInputStream(context: Context): InputStream? {
    return kotlin.runCatching {
        when (this.scheme) {
            ContentResolver.SCHEME_FILE -> context.contentResolver.openInputStream(this)
            ContentResolver.SCHEME_CONTENT -> context.contentResolver.openInputStream(this)
            null -> FileInputStream(File(toString()))
            else -> null
        }
    }.getOrNull()
}
