/*
 * Appends an already-encoded path segment to a URL, dropping its leading slashes; a null segment
 * gives null.
 */
package com.lorvetor.tappsdk.core.extensions

import android.net.Uri
import java.net.URL

fun URL.appendingPath(segment: String?): String? {
    segment ?: return null
    return Uri.parse(this.toString())
        .buildUpon()
        .appendEncodedPath(segment.trimStart('/'))
        .build()
        .toString()
}
