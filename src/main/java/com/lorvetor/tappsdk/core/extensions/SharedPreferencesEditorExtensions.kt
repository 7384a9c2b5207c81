/*
 * Stores a byte array as a Base64 string and applies the edit at once.
 */
package com.lorvetor.tappsdk.core.extensions

import android.content.SharedPreferences

fun SharedPreferences.Editor.putByteArray(key: String, value: ByteArray): SharedPreferences.Editor {
   // apply() writes asynchronously; the editor is still returned for further puts.
   return this.putString(key, value.toBase64()).apply { apply() }
}
