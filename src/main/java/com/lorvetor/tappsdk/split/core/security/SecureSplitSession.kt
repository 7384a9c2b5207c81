/*
 * Persists the single shared SplitSession as an encrypted CBOR file in no-backup storage and lets
 * callers write it only when it differs from what is stored. change reads and decrypts the current
 * file, compares it with the new session and calls save only when they differ, reporting the
 * outcome in WriteStatus. Both methods build the same folder and file path from the fixed session
 * dir and key.
 */
package com.lorvetor.tappsdk.split.core.security

import android.content.Context
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import com.lorvetor.tappsdk.split.providers.session.models.SplitSession
import java.io.File
import kotlinx.serialization.ExperimentalSerializationApi

@OptIn(ExperimentalSerializationApi::class)
internal class SecureSplitSession {

    internal fun save(
        context: Context,
        session: SplitSession,
    ): SplitSession {
        val file = CryptoFile<SplitSession>(
            context = context,
            dir = String.splitSessionDir,
        )
        val key = String.splitSessionKey
        // Stored as <noBackupFilesDir>/cryptofile<Type><dir>/path<key>.bin
        val classDir = File(
            file.context.noBackupFilesDir,
            "cryptofile${SplitSession::class.simpleName}${file.dir}",
        )
        classDir.mkdirs()
        val path = File(classDir, "path$key.bin")
        val symk = file.crypto.symk(key)
        val encrypted = file.crypto.encrypt(
            symk,
            cbor.encodeToByteArray(
                serializer = SplitSession.serializer(),
                value = session
            ),
        )
        // Write errors are swallowed; the session is returned whether or not it was stored.
        try {
            path.writeBytes(encrypted)
        } catch (_: Exception) {
        }
        return session
    }

    internal fun change(
        context: Context,
        session: SplitSession,
    ): WriteStatus {
        val file = CryptoFile<SplitSession>(
            context = context,
            dir = String.splitSessionDir,
        )
        val key = String.splitSessionKey
        val classDir = File(
            file.context.noBackupFilesDir,
            "cryptofile${SplitSession::class.simpleName}${file.dir}",
        )
        classDir.mkdirs()
        val path = File(classDir, "path$key.bin")
        val symk = file.crypto.symk(key)
        val crypto = file.crypto

        // A missing file, or one that fails to decrypt or decode, counts as no stored session, so
        // the new session is always written in that case.
        val stored: SplitSession? = if (path.exists()) {
            try {
                cbor.decodeFromByteArray(
                    deserializer = SplitSession.serializer(),
                    bytes = crypto.decrypt(symk, path.readBytes()),
                )
            } catch (_: Exception) { null }
        } else {
            null
        }

        // The comparison uses SplitSession's equals; on a match nothing is written and changed is
        // false.
        if (stored == session) {
            return WriteStatus(
                changed = false,
                session = session,
            )
        }

        return WriteStatus(true, save(context, session))
    }

    /**
     * changed tells whether change called save; session is the session that was passed in.
     */
    data class WriteStatus(val changed: Boolean, val session: SplitSession?)
}
