/*
 * Intent readers for the action worker; their keys equal the factory's actionCls and actionBytes
 * strings, so renaming one side breaks the hand-off.
 */
package com.lorvetor.tappsdk.core.jellyfish.session.workers.action

import android.content.Context
import android.content.Intent

internal fun Intent.action(
    context: Context
) : String? {

    return getStringExtra("__jellyfish_app_widget_action_session_type_class__")
}

internal fun Intent.bytes(
    context: Context
) : ByteArray? {
    return getByteArrayExtra("__jellyfish_app_widget_action_session_extra_bytes__")
}
