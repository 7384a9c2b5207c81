/*
 * Stores one optional collect-prize value per uuid as an encrypted CBOR file under the app's
 * no-backup directory. save encodes the value with the nullable serializer, encrypts it with what
 * file.crypto.symk returns for key, and overwrites a single .bin file. load reverses those steps,
 * and clear removes the whole folder. All three build the same folder and file names from dir, key
 * and the class name, so they must stay in step.
 */
package com.lorvetor.tappsdk.split.core.security

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.safeDeleteRecursively
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces.CollectPrizeSource
import java.io.File
import kotlinx.serialization.builtins.nullable

internal class SecureSplitAlignmentCollectPrize(
    val uuid: String
) {
    private val dir: String = String.secureCollectPrizeDir(uuid)

    // The storage key is derived from the directory name as well.
    private val key: String = String.secureCollectPrizeDir(uuid)

    internal fun clear(context: Context) {
        val file = CryptoFile<CollectPrizeSource>(dir, context)
        val directory = File(
            file.context.noBackupFilesDir,
            "cryptofile${CollectPrizeSource::class.simpleName}${file.dir}"
        )
        if (directory.exists()) {
            directory.safeDeleteRecursively()
        }
    }

    /**
     * Every failure returns null, because the outer catch takes any Throwable. That includes
     * errors thrown while building the CryptoFile or deriving the key, and a missing file also
     * gives null.
     */
    internal fun load(context: Context): CollectPrizeSource? {
        return try {
            val file = CryptoFile<CollectPrizeSource>(dir, context)
            val key = key
            val directory = File(
                file.context.noBackupFilesDir,
                "cryptofile${CollectPrizeSource::class.simpleName}${file.dir}"
            )
            // The folder is created even on a read, so calling load right after clear leaves an
            // empty folder behind.
            directory.mkdirs()
            val path = File(directory, "path$key.bin")
            val symk = file.crypto.symk(key)
            val crypto = file.crypto
            if (path.exists()) {
                try {
                    val decrypted = crypto.decrypt(symk, path.readBytes())
                    cbor.decodeFromByteArray(CollectPrizeSource.serializer(), decrypted)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Returns null when the write throws and the given value when it succeeds. Encoding and
     * encryption errors are not caught and reach the caller.
     */
    internal fun save(collect: CollectPrizeSource?, context: Context): CollectPrizeSource? {
        val file = CryptoFile<CollectPrizeSource>(dir, context)
        val key = key
        val directory = File(
            file.context.noBackupFilesDir,
            "cryptofile${CollectPrizeSource::class.simpleName}${file.dir}"
        )
        directory.mkdirs()
        val path = File(directory, "path$key.bin")
        val symk = file.crypto.symk(key)
        val encrypted = file.crypto.encrypt(
            symk,
            cbor.encodeToByteArray(CollectPrizeSource.serializer().nullable, collect)
        )
        try {
            path.writeBytes(encrypted)
        } catch (e: Exception) {
            return null
        }
        return collect
    }
}
