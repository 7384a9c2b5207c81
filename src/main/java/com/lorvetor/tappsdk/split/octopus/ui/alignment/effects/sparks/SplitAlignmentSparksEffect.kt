/*
 * Shows the sparks image for an alignment effect: when the asset source has a sparks bitmap, it
 * goes into a crop image sized to the widget's metadata, and otherwise an empty view is returned.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.effects.sparks

import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.appearances.WidgetAppearancesSource
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.asset.WidgetAssetSource

internal fun SplitAlignmentSparksEffect(
    asset: WidgetAssetSource<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: WidgetAppearancesSource?
): ViewableOctopus? {
    // A null asset source and a missing sparks bitmap both give an EmptyOctopus rather than null.
    val sparks = asset?.sparks ?: return EmptyOctopus()
    // Width and height come straight from metadata.size, with no ratio scaling, unlike the harvest
    // action image.
    return OctopusCropImage(context = context)
        .bitmap(sparks)
        .width(OctopusDP(value = metadata.size.width))
        .height(OctopusDP(value = metadata.size.height))
}
