/*
 * Builds the streak's character layer: a fit-mode image of the streak's character bitmap, sized
 * from the widget width in the metadata, or an empty placeholder when there is no character.
 */
package com.lorvetor.tappsdk.progression.octopus.ui.streak.character

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.extensions.scaledToFill
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.fit.OctopusFitImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.progression.models.streak.Streak

internal fun StreakCharacter(
    streak: Streak?,
    context: Context,
    metadata: OctopusMetadata
): ViewableOctopus? {
    // A null streak and a streak without a character both end here and return EmptyOctopus, not
    // null.
    val bitmap: Bitmap = streak?.character ?: return EmptyOctopus()

    // The widget width is passed as both target dimensions, so the height target also follows the
    // width.
    val size = bitmap.scaledToFill(metadata.size.width, metadata.size.width)

    return OctopusFitImage(context)
        .bitmap(bitmap)
        .width(OctopusDP(size.width))
        .height(OctopusDP(size.height))
}
