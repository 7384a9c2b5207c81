/*
 * Builds the retry view shown when a split has no data: a transparent box as wide as the parent,
 * holding a retry image that fires SplitNoDataAction when tapped. The box height follows the retry
 * drawable's aspect ratio, so the image fills it without distortion.
 */
package com.lorvetor.tappsdk.split.octopus.ui.split.nodata

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.extensions.setOnAction
import com.lorvetor.tappsdk.core.extensions.size
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.images.fill.OctopusFillImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.split.octopus.actions.split.nodata.SplitNoDataAction

internal fun SplitNoData(id: OctopusId, context: Context, metadata: OctopusMetadata): ViewableOctopus {

    // Calculate Ratio
    val ratio: Float = context.size(R.drawable.retry).let { it.height / it.width }

    // zIndex 999 draws the box above its siblings. With a parent 200 wide and a drawable 100×50,
    // the ratio is 0.5 and the box is 200×100.
    val box = OctopusCenterBox(context)
        .zIndex(999.0)
        .background(Color.Transparent)
        .width(OctopusDP(metadata.parent.size.width))
        .height(OctopusDP(metadata.parent.size.width * ratio))

    val image = OctopusFillImage(context)
        .fillMaxSize()
        .drawable(R.drawable.retry)

    // Tapping the retry image triggers the no-data action
    image.views.setOnAction(image.octViewId, id.value, image.context, metadata, SplitNoDataAction::class)

    // The image is attached to both the node tree and the views tree, so the two structures stay
    // in step.
    box.node.child(image.node)
    box.views.child(box.octViewId, image.views)

    return box
}
