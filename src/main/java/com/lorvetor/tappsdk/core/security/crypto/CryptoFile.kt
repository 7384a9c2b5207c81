package com.lorvetor.tappsdk.core.security.crypto

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.safeDeleteRecursively
import com.lorvetor.tappsdk.core.global.cbor
import java.io.File
import kotlinx.serialization.serializer

/**
 * A generic file-based secure storage class that encrypts and decrypts objects using AES encryption.
 *
 * This class provides methods to write, read, remove, and remove all encrypted objects stored in files
 * within a specified directory. It uses AES encryption in GCM mode for secure data storage.
 *
 * @param Objc The type of objects to be stored and retrieved.
 * @param dir The name suffix of the directory where encrypted files will be stored.
 * @param context The `Context` used to access the app's secure storage.
 */
class CryptoFile<Objc> (@JvmField val dir: String, @JvmField val context: Context) {
  // Lazy initialization of the Crypto instance for AES encryption and decryption.
  val crypto by lazy { Crypto(context) }
  
  /**
   * Writes an encrypted object of the specified type to a file identified by the key.
   *
   * The object is serialized and encrypted using AES in GCM mode before writing it to a file.
   * Failures while writing the file are ignored.
   *
   * @param objc The object to be stored.
   * @param key The key used to identify the file in which the encrypted object will be stored.
   * @return The original object.
   * @throws SerializationException If the object cannot be serialized into CBOR format.
   * @throws GeneralSecurityException If an error occurs during encryption.
   */
  internal inline fun<reified O: Objc> write(objc: O, key: String): O {
    // The same key string names both this data file and, through symk, its own key file, so each
    // entry is encrypted under a separate AES key.
    val file = file<O>(key)
    // symk creates a new key when the key file is missing or not 32 bytes long. Data written under
    // a replaced key no longer decrypts, and read then returns null.
    val symk = crypto.symk(key)
    val bytes = cbor.encodeToByteArray(serializer<O>(), objc)
    val chpr = crypto.encrypt(symk, bytes)
    // Write errors are swallowed, so objc is returned even when nothing was stored.
    try { file.writeBytes(chpr) } catch (e: Exception) {}
    return objc
  }
  
  /**
   * Reads and decrypts an object of the specified type from a file identified by the key.
   *
   * @param key The key used to identify the file to read from.
   * @return The decrypted object of the specified type, or `null` if the file does not exist or the
   * object cannot be read or decrypted.
   */
  internal inline fun<reified O: Objc> read(key: String): O? {
    val file = file<O>(key)
    // symk runs before the existence check, so reading a missing entry still creates a key file.
    val symk = crypto.symk(key)
    
    if (!file.exists()) return null
    return try {
      // Short input, a tag mismatch and a CBOR decoding error all throw here, and each one ends as
      // null.
      cbor.decodeFromByteArray(serializer<O>(), crypto.decrypt(symk, file.readBytes()))
    } catch (e: Exception) {
      null
    }
  }
  
  /**
   * Removes an encrypted file associated with the given key and type.
   *
   * @param key The key used to identify the file to remove.
   */
  internal inline fun <reified O: Objc> remove(key: String)  {
    // Only the data file is deleted. The key file under secure/keys stays, so a later write with
    // the same key reuses that key.
    val file = file<O>(key)
    
    // Delete the file associated with the provided key.
    file.delete()
  }
  
  /**
   * Removes all encrypted files associated with the specified type within the directory.
   */
  internal inline fun <reified O: Objc> removeAll() {
    val directory = directory<O>()
    val file = File(context.noBackupFilesDir, directory)
    // This clears only this type's data directory. Key files are kept.
    if (file.exists()) file.safeDeleteRecursively()
  }
  
  /**
   * Constructs a file associated with a given key inside the type's directory, creating the
   * directory if needed.
   *
   * @param key The key used to identify the file.
   * @return A `File` object representing the file associated with the key.
   */
  private inline fun <reified O: Objc> file(key: String): File {
    // mkdirs runs on every call, so read and remove also create the directory.
    val directory = File(context.noBackupFilesDir, directory<O>())
    directory.mkdirs()
    // The key is used unsanitized here, e.g. key "user" gives "pathuser.bin".
    return File(directory, "path${key}.bin")
  }
  
  /**
   * Constructs the directory name for storing files of a specific object type.
   *
   * The directory name is built from the simple name of the object's class and the directory name
   * provided during initialization.
   *
   * @return The generated directory name as a string.
   */
  private inline fun <reified O: Objc> directory(): String {
    // The name uses the simple class name, e.g. type Session with dir "A" gives
    // "cryptofileSessionA". Types with the same simple name in different packages map to the same
    // directory.
    val type = O::class.simpleName
    return "cryptofile${type}${dir}"
  }
}
