/*
 * Builds the streak's background layer: a fill-mode image of the streak's background bitmap, sized
 * from the widget width in the metadata, or an empty placeholder when there is no bitmap.
 */
package com.lorvetor.tappsdk.progression.octopus.ui.streak.background

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.extensions.scaledToFill
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.fill.OctopusFillImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.progression.models.streak.Streak

internal fun StreakBackground(
    streak: Streak?,
    context: Context,
    metadata: OctopusMetadata
): ViewableOctopus? {
    // A null streak and a streak without a background both end here and return EmptyOctopus, not
    // null.
    val bitmap: Bitmap = streak?.background ?: return EmptyOctopus()

    // The widget width is passed as both target dimensions, so the height target also follows the
    // width.
    val size = bitmap.scaledToFill(metadata.size.width, metadata.size.width)

    return OctopusFillImage(context)
        .bitmap(bitmap)
        .width(OctopusDP(size.width))
        .height(OctopusDP(size.height))
}
