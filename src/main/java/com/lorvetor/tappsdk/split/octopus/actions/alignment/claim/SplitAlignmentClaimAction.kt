/*
 * Handles a claim tap for one side of the split widget. It uses the stored token, or gets one from
 * a new deep-link session. It then records a tapp analytics event with the current day count and
 * launches a deep link built from that token and the tapped alignment.
 */
package com.lorvetor.tappsdk.split.octopus.actions.alignment.claim

import android.content.Context
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.models.config.submodels.Alignment
import com.lorvetor.tappsdk.split.octopus.SplitAppWidget
import com.lorvetor.tappsdk.split.octopus.actions.alignment.any.ActionableSplitAlignment
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

internal class SplitAlignmentClaimAction: ActionableSplitAlignment() {

    override suspend fun onAction(
        id: OctopusId,
        context: Context,
        alignment: Alignment,
        widgetConfig: WidgetConfig?,
        splitWidget: SplitAppWidget,
        globalAlignment: GlobalSplitAlignment
    ) {
        // Reuse the stored token, otherwise start a new session to obtain one
        val token = globalAlignment.token.get(context)
            ?: globalAlignment.deeplink.newSession(context, widgetConfig?.deepLinks, globalAlignment)

        // The analytics event is sent before the launch, so it is recorded whether or not a deep
        // link follows.
        globalAlignment.analytics.tapp(globalAlignment.days.current(context), context)

        // If widgetConfig or its deepLinks is null, launch receives null instead of a split link.
        globalAlignment.deeplink.launch(
            context,
            widgetConfig?.deepLinks?.split(token, alignment)
        )
    }

}
