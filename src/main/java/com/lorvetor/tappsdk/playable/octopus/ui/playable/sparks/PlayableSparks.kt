/*
 * Builds a cropped image component that shows the sparks bitmap from the widget's asset source and
 * sizes it to the widget's width and height taken from its metadata.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.playable.sparks

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.appearances.WidgetAppearancesSource
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.asset.WidgetAssetSource

/**
 * A null asset passes a null bitmap to the image, but the size is still applied; the appearances
 * source is not read here.
 */
internal fun PlayableSparks(
    asset: WidgetAssetSource<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: WidgetAppearancesSource?
): ViewableOctopus {
    // The width and height come from metadata.size, converted to OctopusDP values.
    return OctopusCropImage(context)
        .bitmap(asset?.sparks)
        .width(OctopusDP(metadata.size.width))
        .height(OctopusDP(metadata.size.height))
}
