/*
 * Builds the view tree that shows a collected prize image on the claim screen. It reads the prize
 * asset bytes from the global playable collector and decodes them to a bitmap, returning an
 * EmptyOctopus when either step yields nothing. The bitmap sits inside three nested boxes. The
 * outer full-size centered box is styled by the claimImage appearance, the middle centered box by
 * claimPrizeImage, and a wrap-content box holds a crop image that is styled by claimPrizeImage
 * again. Each level applies only the appearance properties whose option is in its option set, and
 * converts lengths with metadata.ratio.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.playable.claim.prize

import android.content.Context
import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.appearance.options.only
import com.lorvetor.tappsdk.core.extensions.toBitmap
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterRightBox
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.shared.Shared
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable

/**
 * shared may be null; then every configuration below is null and each appearance setter is called
 * with null.
 */
internal fun PlayableClaimPrize(shared: Shared?, context: Context, metadata: OctopusMetadata): ViewableOctopus? {
    // The asset is cast to a nullable ByteArray, so a null prize and a null asset both return
    // EmptyOctopus. A non-null asset of another type makes the cast throw instead.
    val prize: ByteArray = (playable.collect.prize(context)?.asset as ByteArray?) ?: return EmptyOctopus()
    // Bytes that toBitmap cannot turn into a Bitmap also return EmptyOctopus instead of the image
    // tree.
    val image: Bitmap = prize.toBitmap() ?: return EmptyOctopus()
    return OctopusCenterBox(context).fillMaxWidth().fillMaxHeight().apply {
        val configuration: Appearance? = shared?.appearances?.claimImage
        // Only option kinds contained in this set are applied. The same seven checks repeat at
        // each level, and only the option set and the appearance source differ.
        val options = AppearanceOption.all(AppearanceOption.Offset)
        if (options.contains(AppearanceOption.Scale)) scale(configuration?.scale)
        if (options.contains(AppearanceOption.ZIndex)) zIndex(configuration?.zIndex)
        if (options.contains(AppearanceOption.Visibility)) visibility(configuration?.visibility)
        if (options.contains(AppearanceOption.Background)) background(configuration?.background)
        if (options.contains(AppearanceOption.Size)) {
            // Sizes are multiplied by metadata.ratio but not by scale, so width 100 with ratio 1.5
            // becomes OctopusDP(150) at any scale. A missing size passes null.
            width(configuration?.size?.width?.times(metadata.ratio)?.let { OctopusDP(it) })
            height(configuration?.size?.height?.times(metadata.ratio)?.let { OctopusDP(it) })
        }
        if (options.contains(AppearanceOption.Offset)) {
            // A missing scale counts as 1, so the offset is then converted by ratio alone.
            val scale: Float = configuration?.scale ?: 1F
            // Offset receives y first, then x. For example, y 10 with scale 2 and ratio 1.5 gives
            // OctopusDP(30) as the first argument.
            offset(configuration?.offset?.y?.times(scale)?.times(metadata.ratio)?.let { OctopusDP(it) }, configuration?.offset?.x?.times(scale)?.times(metadata.ratio)?.let { OctopusDP(it) })
        }
        if (options.contains(AppearanceOption.Padding)) {
            val scale: Float = configuration?.scale ?: 1F
            // Padding sides are passed in top, left, right, bottom order, each multiplied by scale
            // and ratio like the offset. An absent side stays null.
            padding(configuration?.padding?.top?.times(scale)?.times(metadata.ratio)?.let { OctopusDP(it) }, configuration?.padding?.left?.times(scale)?.times(metadata.ratio)?.let { OctopusDP(it) }, configuration?.padding?.right?.times(scale)?.times(metadata.ratio)?.let { OctopusDP(it) }, configuration?.padding?.bottom?.times(scale)?.times(metadata.ratio)?.let { OctopusDP(it) })
        }

        child {
            OctopusCenterBox(context).apply {
                val configuration: Appearance? = shared?.appearances?.claimPrizeImage
                // This middle box reads the same claimPrizeImage appearance as the image below but
                // filters it with AppearanceOption.only(AppearanceOption.Offset), so the two
                // levels can apply different parts of one configuration.
                val options = AppearanceOption.only(AppearanceOption.Offset)
                if (options.contains(AppearanceOption.Scale)) scale(configuration?.scale)
                if (options.contains(AppearanceOption.ZIndex)) zIndex(configuration?.zIndex)
                if (options.contains(AppearanceOption.Visibility)) visibility(configuration?.visibility)
                if (options.contains(AppearanceOption.Background)) background(configuration?.background)
                if (options.contains(AppearanceOption.Size)) {
                    width(configuration?.size?.width?.times(metadata.ratio)?.let { OctopusDP(it) })
                    height(configuration?.size?.height?.times(metadata.ratio)?.let { OctopusDP(it) })
                }
                if (options.contains(AppearanceOption.Offset)) {
                    val scale: Float = configuration?.scale ?: 1F
                    offset(configuration?.offset?.y?.times(scale)?.times(metadata.ratio)?.let { OctopusDP(it) }, configuration?.offset?.x?.times(scale)?.times(metadata.ratio)?.let { OctopusDP(it) })
                }
                if (options.contains(AppearanceOption.Padding)) {
                    val scale: Float = configuration?.scale ?: 1F
                    padding(configuration?.padding?.top?.times(scale)?.times(metadata.ratio)?.let { OctopusDP(it) }, configuration?.padding?.left?.times(scale)?.times(metadata.ratio)?.let { OctopusDP(it) }, configuration?.padding?.right?.times(scale)?.times(metadata.ratio)?.let { OctopusDP(it) }, configuration?.padding?.bottom?.times(scale)?.times(metadata.ratio)?.let { OctopusDP(it) })
                }

                child {
                    // This box wraps its content on both axes and exists only to hold the crop
                    // image.
                    OctopusCenterRightBox(context).apply {
                        wrapContentWidth()
                        wrapContentHeight()

                        child {
                            OctopusCropImage(context).apply {
                                // The bitmap decoded at the top of the function is captured by
                                // this nested lambda.
                                bitmap(image)
                                val configuration: Appearance? = shared?.appearances?.claimPrizeImage
                                // The image uses the same option set as the outer box, but reads
                                // its values from claimPrizeImage rather than claimImage.
                                val options = AppearanceOption.all(AppearanceOption.Offset)
                                if (options.contains(AppearanceOption.Scale)) scale(configuration?.scale)
                                if (options.contains(AppearanceOption.ZIndex)) zIndex(configuration?.zIndex)
                                if (options.contains(AppearanceOption.Visibility)) visibility(configuration?.visibility)
                                if (options.contains(AppearanceOption.Background)) background(configuration?.background)
                                if (options.contains(AppearanceOption.Size)) {
                                    width(configuration?.size?.width?.times(metadata.ratio)?.let { OctopusDP(it) })
                                    height(configuration?.size?.height?.times(metadata.ratio)?.let { OctopusDP(it) })
                                }
                                if (options.contains(AppearanceOption.Offset)) {
                                    val scale: Float = configuration?.scale ?: 1F
                                    offset(configuration?.offset?.y?.times(scale)?.times(metadata.ratio)?.let { OctopusDP(it) }, configuration?.offset?.x?.times(scale)?.times(metadata.ratio)?.let { OctopusDP(it) })
                                }
                                if (options.contains(AppearanceOption.Padding)) {
                                    val scale: Float = configuration?.scale ?: 1F
                                    padding(configuration?.padding?.top?.times(scale)?.times(metadata.ratio)?.let { OctopusDP(it) }, configuration?.padding?.left?.times(scale)?.times(metadata.ratio)?.let { OctopusDP(it) }, configuration?.padding?.right?.times(scale)?.times(metadata.ratio)?.let { OctopusDP(it) }, configuration?.padding?.bottom?.times(scale)?.times(metadata.ratio)?.let { OctopusDP(it) })
                                }

                            }
                        }
                    }
                }
            }
        }
    }
}
