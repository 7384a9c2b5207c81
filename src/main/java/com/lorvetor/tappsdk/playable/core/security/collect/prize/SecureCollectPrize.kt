/*
 * Keeps a single CollectPrizeSource on disk, encrypted, under noBackupFilesDir. load and save each
 * rebuild the same directory and file path from fixed strings and derive the symmetric key from
 * secureKey. save encodes the value as CBOR and then encrypts it, and load reverses those steps.
 * clear deletes the whole directory. load gives null when the file is missing or any step fails,
 * and save gives null only when the write fails.
 */
package com.lorvetor.tappsdk.playable.core.security.collect.prize

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.safeDeleteRecursively
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces.CollectPrizeSource

import java.io.File

import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray

class SecureCollectPrize {

  internal fun load(context: Context): CollectPrizeSource? {
    val secure = CryptoFile<CollectPrizeSource>(String.secureDir, context)
    val key = String.secureKey
    // Per-type directory inside the no-backup storage
    val path = File(
      secure.context.noBackupFilesDir,
      "cryptofile${CollectPrizeSource::class.simpleName}${secure.dir}"
    )
    // Creates the directory even on a read, so it exists after load whether or not the file does.
    path.mkdirs()
    // load and save must build this name the same way, or load will not find what save wrote.
    val ref = File(path, "path$key.bin")
    val symK = secure.crypto.symk(key)
    val crypto = secure.crypto

    return if (ref.exists()) {
      try {
        val enc = ref.readBytes()
        val dec = crypto.decrypt(symK, enc)

        // A wrong key, corrupt bytes or a format mismatch all end in the catch below and come back
        // as null.
        cbor.decodeFromByteArray<CollectPrizeSource>(dec)
      } catch (ex: Exception) {
        null
      }
    } else {
      null
    }
  }

  internal fun save(collect: CollectPrizeSource?, context: Context): CollectPrizeSource? {
    val secure = CryptoFile<CollectPrizeSource>(String.secureDir, context)
    val key = String.secureKey
    val path = File(
      secure.context.noBackupFilesDir,
      "cryptofile${CollectPrizeSource::class.simpleName}${secure.dir}"
    )
    path.mkdirs()
    val ref = File(path, "path$key.bin")
    val symK = secure.crypto.symk(key)
    // Encoding and encryption run outside the try, so their exceptions reach the caller instead of
    // returning null.
    val bytes = cbor.encodeToByteArray(collect)
    val enc = secure.crypto.encrypt(symK, bytes)

    try {
      ref.writeBytes(enc)
    } catch (ex: Exception) {
      return null
    }

    return collect
  }

  internal fun clear(context: Context) {
    val secure = CryptoFile<CollectPrizeSource>(String.secureDir, context)
    val path = File(
      secure.context.noBackupFilesDir,
      "cryptofile${CollectPrizeSource::class.simpleName}${secure.dir}"
    )

    if (path.exists()) {
      // Removes the encrypted file along with its directory, so a later load returns null.
      path.safeDeleteRecursively()
    }
  }
}
