/*
 * Copies a RemoteViews through its copy constructor, passing null through.
 */
package com.lorvetor.tappsdk.core.global

import android.widget.RemoteViews

fun RemoteViews(src: RemoteViews?): RemoteViews? {
    if (src == null) {
        return null
    }

    return RemoteViews(src)
}
