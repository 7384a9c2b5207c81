package com.lorvetor.tappsdk.core.security.crypto

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.fromBase64
import com.lorvetor.tappsdk.core.extensions.preferences
import com.lorvetor.tappsdk.core.extensions.putByteArray
import com.lorvetor.tappsdk.core.extensions.remove
import com.lorvetor.tappsdk.core.global.cbor
import kotlinx.serialization.serializer

/**
 * Provides a secure preferences storage mechanism using `SharedPreferences` combined with encryption.
 *
 * This class allows securely storing key-value data by encrypting it before saving to `SharedPreferences`
 * and decrypting it when retrieving. The encryption is handled through the `Crypto` class.
 *
 * @param context The `Context` used to access `SharedPreferences` for secure storage.
 */
class CryptoPreferences(private val context: Context) {
  // Crypto instance for encryption and decryption operations.
  @JvmField val crypto = Crypto(context)
  
  // SharedPreferences for storing encrypted data.
  @JvmField val preferences = context.preferences("crypto_shared_preferences")
  
  /**
   * Retrieves and decrypts a value from SharedPreferences associated with the given key.
   *
   * @param key The key associated with the encrypted value to retrieve.
   * @return The decrypted value as an object of type `O`, or `null` if the key does not exist,
   * the value cannot be decrypted, or an error occurred.
   */
  internal inline fun <reified O>get(key: String): O? {
    // symk runs before the contains check, so asking for a missing preference still creates a key
    // file for that name.
    val symk = crypto.symk(key)
    if (!preferences.contains(key)) return null
    return try {
      // A null string reaches decrypt as null, which returns an empty array that then goes to the
      // decoder.
      val content = preferences.getString(key, null)
      val bytes = crypto.decrypt(symk, content?.fromBase64())
      // Bad stored text, a tag mismatch after a key was replaced, or a type that does not match
      // the stored CBOR all throw, and each one gives null.
      cbor.decodeFromByteArray(serializer<O>(), bytes)
    } catch (e: Exception) {
      null
    }
  }
  
  /**
   * Encrypts and stores a value in SharedPreferences under the given key.
   *
   * The object is serialized to bytes, encrypted using AES in GCM mode, and saved in `SharedPreferences`.
   *
   * @param objc The object to encrypt and store.
   * @param key The key under which to store the encrypted value.
   * @return The original object that was encrypted and saved.
   * @throws SerializationException If the object cannot be serialized into CBOR format.
   * @throws GeneralSecurityException If an error occurs during encryption.
   */
  internal inline fun <reified O>set(objc: O, key: String): O {
    // Each preference key gets its own key file under secure/keys, named after the sanitized key.
    val symk = crypto.symk(key)
    val bytes = cbor.encodeToByteArray(serializer<O>(), objc)
    // A new IV is drawn on every set, so storing the same object twice gives different stored
    // bytes.
    val crypt = crypto.encrypt(symk, bytes)
    preferences.edit().let { it.putByteArray(key, crypt) }
    return objc
  }
  
  /**
   * Retrieves the encrypted string value associated with the given key from SharedPreferences.
   *
   * @param key The key associated with the encrypted value.
   * @return The encrypted string value, or `null` if the key does not exist.
   */
  internal fun encrypted(key: String): String? { return preferences.getString(key,null)}
  
  /**
   * Removes the value associated with the given key from SharedPreferences.
   *
   * @param key The key associated with the value to remove.
   */
  internal fun remove(key:String) { preferences.remove(key) }
}
