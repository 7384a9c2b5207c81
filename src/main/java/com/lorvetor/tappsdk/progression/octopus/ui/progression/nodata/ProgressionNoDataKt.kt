package com.lorvetor.tappsdk.progression.octopus.ui.progression.nodata

import android.content.Context

import androidx.compose.ui.graphics.Color

import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.images.fill.OctopusFillImage
import com.lorvetor.tappsdk.core.octopus.components.view.clickable
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.progression.octopus.actions.progression.nodata.ProgressionNoDataAction

/**
 * No-data state component for the Progression widget.
 *
 * Displays a placeholder image when no streak data is available.
 *
 * Tapping this component triggers [ProgressionNoDataAction].
 *
 * @param id Widget identifier
 * @param context Application context for creating views
 * @param metadata Widget metadata used for the tap action
 * @return Configured ViewableOctopus
 */
fun ProgressionNoData(
        id: OctopusId,
        context: Context,
        metadata: OctopusMetadata
): ViewableOctopus {
        // Metadata is used only for the tap action. The outer box itself carries no action.
        return OctopusCenterBox(context)
                .fillMaxWidth()
                .fillMaxHeight()
                .background(color = Color.Transparent)
                .apply {
                        // The tap action is attached to the image rather than the box. Because the
                        // image fills the box, the whole area still triggers
                        // ProgressionNoDataAction.
                        child(
                                OctopusFillImage(context)
                                        .fillMaxSize()
                                        .drawable(R.drawable.no_data)
                                        .clickable(
                                                id,
                                                metadata,
                                                ProgressionNoDataAction::class
                                        )
                        )
                }
}
