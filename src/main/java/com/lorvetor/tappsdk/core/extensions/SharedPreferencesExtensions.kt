/*
 * Typed SharedPreferences helpers: single-key remove, set and get by runtime type, and encrypted
 * storage of any serializable object as CBOR, encrypted with a caller key and saved as a Base64
 * string. Reads give null for absent keys or failures instead of throwing.
 */
package com.lorvetor.tappsdk.core.extensions

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.Crypto

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray

fun SharedPreferences.remove(key : String){
    this.edit{
        remove(key)
    }
}

fun SharedPreferences.set(value : Any, key : String){
    // Only Int, Long, Float, String and Boolean are written; a value of any other type is ignored.
    when (value) {
        is Int -> this.edit { putInt(key, value) }
        is Long -> this.edit { putLong(key, value) }
        is Float -> this.edit { putFloat(key, value) }
        is String -> this.edit { putString(key, value) }
        is Boolean -> this.edit().putBoolean(key, value).apply()
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> SharedPreferences.get(key : String, defValue : T, context: Context) : T? {
    // defValue only picks the typed getter, so an absent key returns null rather than defValue; a
    // key holding a different type makes the typed getter throw.
    return when (defValue) {
        is Int -> if(this.contains(key)) this.getInt(key, defValue) as T else null
        is Long -> if(this.contains(key)) this.getLong(key, defValue) as T else null
        is Float -> if(this.contains(key)) this.getFloat(key, defValue) as T else null
        is String -> if(this.contains(key)) this.getString(key, defValue) as T else null
        is Boolean -> if(this.contains(key)) this.getBoolean(key, defValue) as T else null
        else -> null
    }
}

@OptIn(ExperimentalSerializationApi::class)
inline fun <reified O> SharedPreferences.encrypt(key : String, objc : O, symk : ByteArray, crypto: Crypto): O
{
    // The object is CBOR-encoded, encrypted with symk, then Base64-stored by putByteArray, which
    // applies the edit itself.
    this.edit().putByteArray(key, crypto.encrypt(symk, cbor.encodeToByteArray(objc)))
    return objc
}

@OptIn(ExperimentalSerializationApi::class)
inline fun <reified O> SharedPreferences.decrypt(key : String, symk : ByteArray, crypto: Crypto): O?
{
    if(this.contains(key))
    {
        try {
            // Any decryption or decoding error, such as a wrong key or a changed type, yields
            // null.
            return cbor.decodeFromByteArray(crypto.decrypt(symk,this.getString(key, null)?.fromBase64()))
        }
        catch (_: Exception) { return null }
    }
    else { return null }
}
