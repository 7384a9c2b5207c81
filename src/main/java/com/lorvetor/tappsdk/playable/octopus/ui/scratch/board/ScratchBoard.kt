/*
 * Builds the scratch board layer: a center box that fills its parent and holds one crop image of
 * the board bitmap. Each appearance group from appearances.scratchBoard is applied to the image
 * only when its option is in AppearanceOption.all(). Lengths become OctopusDP by multiplying by
 * metadata.ratio, and offsets and padding are also multiplied by the appearance scale.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.scratch.board

import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset.Asset

/**
 * Returns the box, not the image. A null asset or appearances passes null on to bitmap and to each
 * setter.
 */
internal fun ScratchBoard(
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?
): ViewableOctopus {

    // The box takes the same zIndex value that the image gets below, so both levels stack by the
    // one configured number.
    val box = OctopusCenterBox(context).fillMaxWidth()
        .fillMaxHeight()
        .zIndex(appearances?.scratchBoard?.zIndex)


    OctopusCropImage(context).bitmap(asset?.scratchBoard).apply {

        val appearance = appearances?.scratchBoard
        // Each appearance group below is applied only if its option is in this set. Leaving an
        // option out of the set skips that setter entirely.
        val options = AppearanceOption.all()

        if (options.contains(AppearanceOption.Scale)) scale(appearance?.scale)

        if (options.contains(AppearanceOption.ZIndex)) zIndex(appearance?.zIndex)

        if (options.contains(AppearanceOption.Visibility)) visibility(appearance?.visibility)

        if (options.contains(AppearanceOption.Background)) background(appearance?.background)

        // Size is scaled by metadata.ratio alone, not by appearance.scale: width 100 with ratio
        // 1.5 gives OctopusDP(150). A missing width or height passes null.
        if (options.contains(AppearanceOption.Size)) {

            width(appearance?.size?.width
                ?.let { width ->

                    OctopusDP(width * metadata.ratio)

                })

            height(appearance?.size?.height
                ?.let { height ->

                    OctopusDP(height * metadata.ratio)

                })

        }

        // Offset takes y first, then x. Each is multiplied by scale (1 when unset) and by ratio,
        // so x 10 with scale 2 and ratio 1.5 gives OctopusDP(30). Inside each let, appearance is
        // known to be non-null because offset was reached through it.
        if (options.contains(AppearanceOption.Offset)) {

            offset(appearance?.offset?.y
                ?.let { y ->

                    OctopusDP(y * (appearance.scale ?: 1f) * metadata.ratio)

                }, appearance?.offset?.x
                ?.let { x ->

                    OctopusDP(x * (appearance.scale ?: 1f) * metadata.ratio)

                })

        }

        // Padding is passed as top, left, right, bottom, each scaled like the offset. An unset
        // side stays null.
        if (options.contains(AppearanceOption.Padding)) {

            padding(
                appearance?.padding?.top
                    ?.let { top ->

                        OctopusDP(top * (appearance.scale ?: 1f) * metadata.ratio)

                    },

                appearance?.padding?.left
                    ?.let { left ->

                        OctopusDP(left * (appearance.scale ?: 1f) * metadata.ratio)

                    },

                appearance?.padding?.right
                    ?.let { right ->

                        OctopusDP(right * (appearance.scale ?: 1f) * metadata.ratio)

                    },

                appearance?.padding?.bottom
                    ?.let { bottom ->

                        OctopusDP(bottom * (appearance.scale ?: 1f) * metadata.ratio)

                    }
            )

        }

    }.let { image ->

        box.node.child(image.node)
        // The image is attached twice: its node goes under the box node, and its views go under
        // the box's octViewId. This way both trees hold the image as the box's child.
        box.views.child(box.octViewId, image.views)

    }

    return box
}
