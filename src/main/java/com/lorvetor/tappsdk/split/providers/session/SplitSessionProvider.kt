/*
 * Writes a session to secure storage through SecureSplitSession.change, taking it either directly
 * or from a SplitConfigProvider, whose session is read from the shared split metadata at call
 * time.
 */
package com.lorvetor.tappsdk.split.providers.session

import android.content.Context
import com.lorvetor.tappsdk.split.core.security.SecureSplitSession
import com.lorvetor.tappsdk.split.providers.config.SplitConfigProvider
import com.lorvetor.tappsdk.split.providers.session.models.SplitSession

internal class SplitSessionProvider(
    private val secureSession: SecureSplitSession = SecureSplitSession()
) {

    // region Preparing
    internal fun prepare(context: Context, session: SplitSession) =
        secureSession
            .change(context, session)

    internal fun prepare(context: Context, provider: SplitConfigProvider) =
        secureSession
            .change(context, provider.session)
    // endregion
}
