/*
 * Builds the scratch tutorial image: a fit image that shows the asset's tutorial bitmap, styled
 * from the tutorialImage appearance, which gets ScratchPathAction bound through setOnAction while
 * the day's playable state is Start. If there is no tutorial bitmap it returns an EmptyOctopus.
 * Each styling step runs only if its option is in AppearanceOption.all(), and appearance values
 * that are null are passed to the setters as null.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.scratch.tutorial

import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.extensions.setOnAction
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.fit.OctopusFitImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset.Asset
import com.lorvetor.tappsdk.playable.octopus.actions.scratch.path.ScratchPathAction
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue

internal fun ScratchTutorial(
    id: OctopusId,
    day: Int,
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?
): ViewableOctopus? {

    val bitmap = asset?.tutorialImage ?: return EmptyOctopus()
    // The state is read once for the given day, and it only decides whether the action is attached
    // further down.
    val state = playable.states.current(day = day, context = context)

    return OctopusFitImage(context = context)
        .bitmap(value = bitmap)
        .also {
            val image = appearances?.tutorialImage
            val options = AppearanceOption.all()

            if (AppearanceOption.Scale in options)
                it.scale(factor = image?.scale)

            if (AppearanceOption.ZIndex in options)
                it.zIndex(idx = image?.zIndex)

            if (AppearanceOption.Visibility in options)
                it.visibility(visibility = image?.visibility)

            if (AppearanceOption.Background in options)
                it.background(color = image?.background)

            if (AppearanceOption.Size in options) {
                // Size is scaled by metadata.ratio alone and ignores the image scale, so a width
                // of 100 at ratio 1.5 becomes 150 dp.
                it.width(dp = image?.size?.width?.let { OctopusDP(value = it * metadata.ratio) })
                it.height(dp = image?.size?.height?.let { OctopusDP(value = it * metadata.ratio) })
            }

            if (AppearanceOption.Offset in options) {
                // Offsets are multiplied by the image scale, or 1 when it is unset, and then by
                // the ratio, so y = 10 with scale 2 and ratio 1.5 gives 30 dp.
                it.offset(
                    y = image?.offset?.y?.let { y ->
                        OctopusDP(value = y * (image.scale ?: 1f) * metadata.ratio)
                    },
                    x = image?.offset?.x?.let { x ->
                        OctopusDP(value = x * (image.scale ?: 1f) * metadata.ratio)
                    }
                )
            }

            if (AppearanceOption.Padding in options) {
                // Each padding side follows the same scale-times-ratio rule as the offset, so a
                // left of 4 at scale 1 and ratio 2 becomes 8 dp, and a missing side is passed as
                // null.
                it.padding(
                    top = image?.padding?.top?.let { top ->
                        OctopusDP(value = top * (image.scale ?: 1f) * metadata.ratio)
                    },
                    left = image?.padding?.left?.let { left ->
                        OctopusDP(value = left * (image.scale ?: 1f) * metadata.ratio)
                    },
                    right = image?.padding?.right?.let { right ->
                        OctopusDP(value = right * (image.scale ?: 1f) * metadata.ratio)
                    },
                    bottom = image?.padding?.bottom?.let { bottom ->
                        OctopusDP(value = bottom * (image.scale ?: 1f) * metadata.ratio)
                    }
                )
            }

            // A null state, or any raw value other than Start, leaves the image without an action.
            if (state?.rawValue == PlayableStateRawValue.Start)
                // The action is bound to the image's own view id and carries the widget's id value
                // and the metadata.
                it.views.setOnAction(
                    viewId = it.octViewId,
                    id = id.value,
                    context = it.context,
                    metadata = metadata,
                    action = ScratchPathAction::class
                )
        }

}
