/*
 * Hands a play session to a SecurePlayableSession, which writes it using the given context and
 * reports the outcome as a WriteStatus.
 */
package com.lorvetor.tappsdk.playable.providers.session

import android.content.Context
import com.lorvetor.tappsdk.playable.core.security.playable.session.SecurePlayableSession
import com.lorvetor.tappsdk.playable.providers.session.model.PlayableSession

class PlayableSessionProvider(
    private val secureSession: SecurePlayableSession = SecurePlayableSession()
) {

    internal fun prepare(
        context: Context,
        session: PlayableSession
    ): SecurePlayableSession.WriteStatus = secureSession.change(context, session)
}
