/*
 * Intent readers for the execute worker's inputs, keyed by the same strings the execute factory
 * writes.
 */
package com.lorvetor.tappsdk.core.jellyfish.session.workers.execute

import android.content.Context
import android.content.Intent

internal fun Intent.execute(context: Context): String? {
    return getStringExtra("__jellyfish_app_widget_execute_session_type_class__")
}

internal fun Intent.bytes(context: Context): ByteArray? {
    return getByteArrayExtra("__jellyfish_app_widget_execute_session_extra_bytes__")
}
