package com.lorvetor.tappsdk.progression.octopus.ui.progression.loading

import android.content.Context

import androidx.compose.ui.graphics.Color

import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.images.fill.OctopusFillImage
import com.lorvetor.tappsdk.core.octopus.components.indicators.progress.OctopusProgressIndicator
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus

/**
 * Loading state component for the Progression widget.
 *
 * Displays a loading indicator when the widget is waiting for data.
 *
 * The loading view fills the available space with a transparent background, shows the empty
 * placeholder image and a progress indicator centered on the widget.
 *
 * @param context Application context for creating views
 * @param metadata Widget metadata (unused in this component)
 * @return Configured ViewableOctopus
 */
fun ProgressionLoading(context: Context, metadata: OctopusMetadata): ViewableOctopus {
        // Metadata is ignored, so the loading view fills whatever space its parent gives it rather
        // than sizing from the widget metadata.
        return OctopusCenterBox(context)
                .fillMaxWidth()
                .fillMaxHeight()
                .background(color = Color.Transparent)
                .apply {
                        // The placeholder image is added first so the progress indicator, added
                        // after it, is the later child stacked in the same centered box.
                        child(
                                OctopusFillImage(context)
                                        .fillMaxSize()
                                        .drawable(R.drawable.empty_no_data)
                        )
                        // The indicator stays 40 x 40 dp whatever the widget size, so on small
                        // widgets it covers more of the placeholder.
                        child(
                                OctopusProgressIndicator(context).width(OctopusDP(40f)).height(OctopusDP(40f))
                        )
                }
}
