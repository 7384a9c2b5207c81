/*
 * Hands a progression session to a secure session store through a single prepare call.
 */
package com.lorvetor.tappsdk.progression.providers.session

import android.content.Context
import com.lorvetor.tappsdk.progression.core.security.progression.session.SecureProgressionSession
import com.lorvetor.tappsdk.progression.providers.session.models.ProgressionSession

/**
 * The store defaults to a new instance unless one is passed in.
 */
internal class ProgressionSessionProvider(
    private val secureSession: SecureProgressionSession = SecureProgressionSession()
) {

    // region internal fun

    internal fun prepare(
        context: Context,
        session: ProgressionSession
    ) = secureSession.change(context, session)

    // endregion
}
