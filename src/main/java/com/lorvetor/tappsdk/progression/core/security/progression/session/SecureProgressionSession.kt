/*
 * Stores one ProgressionSession encrypted under a fixed key. Change compares the incoming session
 * with the stored one and writes only when they differ, reporting whether a write happened.
 */
package com.lorvetor.tappsdk.progression.core.security.progression.session

import android.content.Context
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import com.lorvetor.tappsdk.progression.providers.session.models.ProgressionSession

internal class SecureProgressionSession {
    internal fun save(context: Context, session: ProgressionSession): ProgressionSession {
        CryptoFile<ProgressionSession>(String.secureDir, context).write(session, String.secureKey)
        return session
    }

    /**
     * changed is true only when a write happened; session holds the passed-in session in both
     * cases.
     */
    internal data class WriteStatus(val changed: Boolean, val session: ProgressionSession?)

    internal fun change(context: Context, session: ProgressionSession): WriteStatus {
        val cryptoFile = CryptoFile<ProgressionSession>(String.secureDir, context)
        val storedSession = cryptoFile.read<ProgressionSession>(String.secureKey)

        /**
         * A missing stored session reads as null, which never equals the non-null argument, so the
         * first call always writes.
         */
        val status = when(storedSession == session) {
            true -> WriteStatus(false, session)
            false -> WriteStatus(true, save(context, session))
        }

        return status
    }
}
