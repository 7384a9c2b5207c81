package com.lorvetor.tappsdk.split.octopus.actions.split.nodata

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.init
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.interfaces.ActionableOctopus
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import com.lorvetor.tappsdk.split.octopus.global.split
import com.lorvetor.tappsdk.split.providers.SplitProvider

internal class SplitNoDataAction : ActionableOctopus {

    override suspend fun onAction(appWidget: OctopusAppWidget, bytes: ByteArray?, context: Context, id: OctopusId) {
        // Set loading definition
        split.definition.loading(context)

        // Update
        val dataValue = OctopusAppWidgetDataValue.Update()
        // Refresh only after the loading definition is saved, so the widget shows loading while
        // the request runs.
        appWidget.javaClass.init().update(context)

        // Clear previous prizes
        split.right.collect.clearPrize(context)
        // Both sides' prizes are cleared before the request, so none from the previous definition
        // outlive it.
        split.left.collect.clearPrize(context)

        // Clear stored data, fetch config and request the new definition
        // reset stores both sides' attributes and the new definition, then redraws.
        provider.reset(dataValue, context, appWidget.javaClass)
    }

    internal val provider: SplitProvider get() = SplitProvider.shared

}
