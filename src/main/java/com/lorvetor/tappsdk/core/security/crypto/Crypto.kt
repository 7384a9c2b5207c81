package com.lorvetor.tappsdk.core.security.crypto

import android.content.Context
import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Provides cryptographic utilities for key management and data encryption/decryption using AES in GCM mode.
 * 
 * This class handles the generation, storage, and retrieval of symmetric keys, as well as the encryption
 * and decryption of data. It uses `Context` to access secure file storage and `SecureRandom` for
 * generating cryptographic keys.
 *
 * @property context The context used for secure file storage access.
 */
class Crypto(private val context: Context) {
  // Application context, resolved on each access
  private val appContext: Context get() = context.applicationContext

  // Secure random instance for generating cryptographic keys
  private val secure = SecureRandom()
  // Lock for thread-safe key file operations
  private val lock = Any()
  // Size of the Initialization Vector (IV) in bytes
  private val ivSizeBytes = 12
  // Tag length for GCM authentication, in bits
  private val gcmTagLengthBits = 128

  /**
   * Generates or retrieves a symmetric key for encryption and decryption.
   *
   * This method attempts to load an existing key from a secure file, or generates and stores a new one
   * if the file does not exist or holds no valid key. If the file cannot be read, or a new key cannot be
   * stored, an empty array is returned.
   *
   * @param identifier The base name for the key file used to retrieve the symmetric key. The file name
   * will be sanitized to allow only alphanumeric characters, dots, hyphens, and underscores.
   * @return The symmetric key as a ByteArray.
   */
  internal fun symk(identifier: String): ByteArray {
    // Ensure the 'secure/keys' directory exists within the app's storage, creating it if needed.
    val secureDir = File(appContext.noBackupFilesDir, "secure/keys").apply { mkdirs() }

    // Create a safe file reference for the key file.
    val keyFile = File(secureDir, "${sanitize(identifier)}.key")

    // Synchronize to ensure only one thread can access key file operations at a time.
    return synchronized(lock) {
      // If the key file does not exist, generate a new key, write it to the file, and return it.
      if (!keyFile.exists()) return runCatching { write(keyFile, secure) }.getOrElse { byteArrayOf() }

      // If the key file exists, attempt to read the key. A file that cannot be read is kept and
      // gives an empty key; a key that is invalid is replaced by a new one written over the file.
      val bytes = runCatching { keyFile.readBytes() }.getOrElse { return byteArrayOf() }
      runCatching { read(bytes) }.getOrElse { runCatching { write(keyFile, secure) }.getOrElse { byteArrayOf() } }
    }
  }

  /**
   * Encrypts data using AES/GCM/NoPadding and an external key.
   *
   * @param key The encryption key as a ByteArray.
   * @param plain The data to encrypt as a ByteArray.
   * @return The encrypted data as a ByteArray, with the IV prepended.
   */
  @PublishedApi internal fun encrypt(key: ByteArray, plain: ByteArray): ByteArray {
    // Generate a random IV (Initialization Vector).
    val iv = ByteArray(ivSizeBytes).also { SecureRandom().nextBytes(it) }

    // Initialize the cipher in GCM mode with no padding for encryption.
    val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
      // A fresh random IV is drawn on every call, which GCM needs because reusing an IV with the
      // same key exposes the data. An empty key, which symk returns when it cannot read or store one,
      // makes SecretKeySpec throw IllegalArgumentException. Key lengths other than 16, 24 or 32
      // bytes fail in init.
      init(
        Cipher.ENCRYPT_MODE,
        SecretKeySpec(key, "AES"),
        GCMParameterSpec(gcmTagLengthBits, iv)
      )
    }

    // Perform the encryption.
    val ciphertextWithTag = cipher.doFinal(plain)

    // Combine the IV and encrypted data into a single array for storage.
    val out = ByteArray(ivSizeBytes + ciphertextWithTag.size)
    // The output layout is IV (12 bytes), then ciphertext, then the 16-byte tag. For example, 5
    // plaintext bytes give 12 + 5 + 16 = 33 bytes. decrypt splits on this layout.
    System.arraycopy(iv, 0, out, 0, ivSizeBytes)
    System.arraycopy(ciphertextWithTag, 0, out, ivSizeBytes, ciphertextWithTag.size)
    return out
  }

  /**
   * Decrypts data using AES/GCM/NoPadding and an external key.
   * 
   * @param key The decryption key as a ByteArray.
   * @param combined The encrypted data as a ByteArray, with the IV prepended.
   * @return The decrypted data as a ByteArray, or an empty array if input data is null.
   * @throws IllegalArgumentException if the combined data is too short.
   */
  @PublishedApi internal fun decrypt(key: ByteArray, combined: ByteArray?): ByteArray {
    // Return an empty array if data is null.
    if (combined == null) return byteArrayOf()

    // Validate that the data has a reasonable minimum length to include an IV and tag.
    require(combined.size >= ivSizeBytes + 16) { "combined too short" }

    // Separate the IV and the encrypted data.
    val iv = combined.copyOfRange(0, ivSizeBytes)
    // The check above needs at least 28 bytes (12 IV plus 16 tag). content keeps the tag at its
    // end for doFinal.
    val content = combined.copyOfRange(ivSizeBytes, combined.size)

    // Initialize the cipher in GCM mode for decryption.
    val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
      // doFinal checks the tag and throws AEADBadTagException if the key, IV or data differ from
      // those used by encrypt.
      init(
        Cipher.DECRYPT_MODE,
        SecretKeySpec(key, "AES"),
        GCMParameterSpec(gcmTagLengthBits, iv)
      )
    }

    // Perform the decryption and return the plaintext data.
    return cipher.doFinal(content)
  }
}
