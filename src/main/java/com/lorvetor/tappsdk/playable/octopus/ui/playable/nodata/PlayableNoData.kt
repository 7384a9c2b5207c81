/*
 * Builds the no-data placeholder: a transparent centered box with z-index 999, sized to the
 * parent's width, holding a fill image of the no_data drawable that carries PlayableNoDataAction.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.playable.nodata

import android.content.Context
import android.util.SizeF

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
import com.lorvetor.tappsdk.playable.octopus.actions.playable.nodata.PlayableNoDataAction

internal fun PlayableNoData(id: OctopusId, context: Context, metadata: OctopusMetadata): ViewableOctopus {
    val size: SizeF = context.size(R.drawable.no_data)
    // Keeps the drawable's aspect ratio at the parent's width
    val ratio = size.height / size.width
    val box = OctopusCenterBox(context)
        .zIndex(999.0)
        .background(Color.Transparent)
        .width(OctopusDP(metadata.parent.size.width))
        .height(OctopusDP(metadata.parent.size.width * ratio))
    val image = OctopusFillImage(context)
        .fillMaxSize()
        .drawable(R.drawable.no_data)
    // Binds the action to the image's view id together with the widget id.
    image.views.setOnAction(image.octViewId, id.value, image.context, metadata, PlayableNoDataAction::class)
    // The image is linked under the box twice, once in the node tree and once in the box's views
    // keyed by its view id.
    box.node.child(image.node)
    box.views.child(box.octViewId, image.views)
    return box
}
