@file:JvmName("CryptoKt")

package com.lorvetor.tappsdk.core.security.crypto

import java.io.File
import java.security.SecureRandom
import kotlin.text.Regex

/**
 * Extension function for the `Crypto` class to replace any characters in a file name that are not
 * alphanumeric, dots, hyphens, or underscores with underscores. This ensures the resulting filename
 * is safe for use in secure key storage.
 *
 * @param s The file name to sanitize.
 * @return A sanitized version of the file name where unsafe characters are replaced with underscores.
 */
internal fun Crypto.sanitize(s: String) = s.replace(Regex("[^A-Za-z0-9._-]"), "_")

/**
 * Validates that the provided byte array has the expected length for a 256-bit key and returns it.
 *
 * This method checks if the byte array has a size of 32 bytes. If the size is incorrect, it throws
 * an `IllegalArgumentException`. Otherwise, it returns the byte array.
 *
 * @param bytes The byte array to be validated.
 * @return The input byte array if it has the expected length of 32 bytes.
 * @throws IllegalArgumentException if the byte array does not have a length of 32 bytes.
 */
internal fun Crypto.read(bytes: ByteArray): ByteArray {
  // 32 bytes is a 256-bit AES key. Any other length throws, and symk then writes a new key over
  // the file.
  require(bytes.size == 32) { "Corrupt key length: ${bytes.size}" }
  // The array read from the file is returned as is.
  return bytes
}

/**
 * Writes a new symmetric key to the specified file and returns the key.
 *
 * This method generates a random 32-byte (256-bit) AES key using `SecureRandom`, writes it to the
 * provided file, and returns the key.
 *
 * @param file The `File` where the generated key will be stored.
 * @param secure A `SecureRandom` instance for generating the random bytes for the key.
 * @return The generated symmetric key as a ByteArray.
 * @throws IOException If an I/O error occurs while writing the key to the file.
 */
internal fun Crypto.write(file: File, secure: SecureRandom) = ByteArray(32)
  .also { secure.nextBytes(it)}
  .also { file.writeBytes(it) }
