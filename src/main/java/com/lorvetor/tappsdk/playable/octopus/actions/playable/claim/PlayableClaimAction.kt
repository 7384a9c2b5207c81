/*
 * Handles a claim tap on a playable widget. It picks a session, records the tap for the day, and
 * then launches a deep link built from that session.
 */
package com.lorvetor.tappsdk.playable.octopus.actions.playable.claim

import android.content.Context
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.octopus.actions.playable.any.ActionablePlayable
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable

internal class PlayableClaimAction : ActionablePlayable() {

    override suspend fun onAction(
        id: OctopusId,
        day: Int,
        context: Context,
        widgetConfig: WidgetConfig?,
        playableWidget: PlayableAppWidget
    ) {
        // A stored token is reused. A new session is created from the config's deep links only
        // when the token lookup returns null.
        val session = playable.token.get(context)
            ?: playable.deeplink.newSession(
                context = context,
                deepLinks = widgetConfig?.deepLinks
            )

        playable.analytics.tapp(day, context)

        // dataUri is null when the widget config or its deep links are missing.
        playable.deeplink.launch(
            context = context,
            dataUri = widgetConfig?.deepLinks?.uri(session)
        )
    }
}
