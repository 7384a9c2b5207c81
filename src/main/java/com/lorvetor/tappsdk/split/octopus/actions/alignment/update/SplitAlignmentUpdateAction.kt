/*
 * Handles an update tap. It records the same tapp analytics event as the claim action, redraws the
 * split widget, and then brings the app to the foreground. No token or deep link is used.
 */
package com.lorvetor.tappsdk.split.octopus.actions.alignment.update

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.openApp
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.models.config.submodels.Alignment
import com.lorvetor.tappsdk.split.octopus.SplitAppWidget
import com.lorvetor.tappsdk.split.octopus.actions.alignment.any.ActionableSplitAlignment
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

internal class SplitAlignmentUpdateAction: ActionableSplitAlignment() {

    override suspend fun onAction(
        id: OctopusId,
        context: Context,
        alignment: Alignment,
        widgetConfig: WidgetConfig?,
        splitWidget: SplitAppWidget,
        globalAlignment: GlobalSplitAlignment
    ) {
        globalAlignment.analytics.tapp(globalAlignment.days.current(context), context)

        // The widget is refreshed before openApp, so its new state is already requested when the
        // app takes focus.
        splitWidget.update(context)
        context.openApp()
    }

}
