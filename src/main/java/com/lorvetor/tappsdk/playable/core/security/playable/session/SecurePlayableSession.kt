/*
 * Stores a single PlayableSession encrypted under a fixed key. change writes a new session only
 * when it differs from the stored one. It reads the stored value, compares it with == (equals),
 * and reports the outcome through WriteStatus.
 */
package com.lorvetor.tappsdk.playable.core.security.playable.session

import android.content.Context
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import com.lorvetor.tappsdk.playable.providers.session.model.PlayableSession

class SecurePlayableSession {
    internal fun save(context: Context, session: PlayableSession): PlayableSession {
        val secureStorage = CryptoFile<PlayableSession>(
            dir = String.secureDir,
            context = context
        )

        secureStorage.write(
            key = String.secureKey,
            objc = session
        )

        return session
    }

    /**
     * changed is true only when a write happened; session holds the passed-in session in both
     * cases.
     */
    data class WriteStatus(
        val changed: Boolean,
        val session: PlayableSession?
    )

    internal fun change(context: Context, session: PlayableSession): WriteStatus {
        val secureStorage = CryptoFile<PlayableSession>(
            dir = String.secureDir,
            context = context
        )

        val getSession = secureStorage.read<PlayableSession>(
            key = String.secureKey
        )

        /**
         * When nothing is stored, read gives null, which never equals the non-null argument, so a
         * first call always saves.
         */
        if (getSession == session) {
            return WriteStatus(
                changed = false,
                session = session
            )
        }

        /**
         * save returns its argument, so the status carries the same object that was written.
         */
        return WriteStatus(
            changed = true,
            session = save(context, session)
        )
    }
}

private val String.Companion.secureKey: String
    get() = "tapp.go.secure.widget.playable.session"

private val String.Companion.secureDir: String
    get() = "tapp.go.secure.widget.playable.session.dir"
