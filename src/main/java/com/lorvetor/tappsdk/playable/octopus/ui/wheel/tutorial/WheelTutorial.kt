/*
 * Builds the tutorial image for a wheel widget as a fit image loaded with the asset's tutorial
 * bitmap, then styles it from the tutorial appearance and, in the start state, makes it trigger a
 * spin. Each styling step runs only if its option is in the set from AppearanceOption.all(), and
 * each passes null when the appearance or that field is missing. Lengths are converted to
 * OctopusDP after scaling by metadata.ratio. The same image object is configured in place and
 * returned.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.wheel.tutorial

import android.content.Context
import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.extensions.setOnAction
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.images.fit.OctopusFitImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.appearances.Appearances
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset.Asset
import com.lorvetor.tappsdk.playable.octopus.actions.wheel.spin.WheelSpinAction
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue
import com.lorvetor.tappsdk.playable.providers.states.models.state.PlayableState

internal fun WheelTutorial(
    id: OctopusId,
    state: PlayableState?,
    asset: Asset<Bitmap, Gifable>?,
    context: Context,
    metadata: OctopusMetadata,
    appearances: Appearances?,
): ViewableOctopus {

    // The bitmap call receives null when the asset or its tutorial image is absent.
    val tutorialImage = OctopusFitImage(context).apply {
        bitmap(asset?.tutorialImage)
    }

    // Set appearance.
    val appearance = appearances?.tutorialImage
    AppearanceOption.all().apply {
        if (contains(AppearanceOption.Scale)) {
            tutorialImage.scale(appearance?.scale)
        }
        if (contains(AppearanceOption.ZIndex)) {
            tutorialImage.zIndex(appearance?.zIndex)
        }
        if (contains(AppearanceOption.Visibility)) {
            tutorialImage.visibility(appearance?.visibility)
        }
        if (contains(AppearanceOption.Background)) {
            tutorialImage.apply { background(appearance?.background) }
        }
        if (contains(AppearanceOption.Size)) {
            tutorialImage.apply {
                // Size uses only the ratio, not the appearance scale; for example, width 100 with
                // ratio 2 gives OctopusDP(200).
                width(appearance?.size?.width?.times((metadata.ratio))?.let { OctopusDP(it) })
                height(appearance?.size?.height?.times((metadata.ratio))?.let { OctopusDP(it) })
            }
        }
        if (contains(AppearanceOption.Offset)) {
            // Offsets are multiplied by the appearance scale, which defaults to 1, and then by the
            // ratio; for example, x 10, scale 1.5 and ratio 2 give OctopusDP(30).
            tutorialImage.offset(
                y = appearance?.offset?.y?.times(appearance.scale ?: 1F)?.times(metadata.ratio)
                    ?.let { OctopusDP(it) },
                x = appearance?.offset?.x?.times(
                    appearance.scale ?: 1F
                )?.times(metadata.ratio)?.let { OctopusDP(it) },
            )
        }
        if (contains(AppearanceOption.Padding)) {
            // Each padding side follows the same scale-then-ratio rule as the offset, so a side
            // left null stays null.
            tutorialImage.padding(
                top = appearance?.padding?.top?.times(
                    appearance.scale ?: 1F
                )?.times(metadata.ratio)?.let { OctopusDP(it) },
                left = appearance?.padding?.left?.times(
                    appearance.scale ?: 1F
                )?.times(metadata.ratio)?.let { OctopusDP(it) },
                right = appearance?.padding?.right?.times(
                    appearance.scale ?: 1F
                )?.times(metadata.ratio)?.let { OctopusDP(it) },
                bottom = appearance?.padding?.bottom?.times(
                    appearance.scale ?: 1F
                )?.times(metadata.ratio)?.let { OctopusDP(it) },
            )
        }
    }
    // The spin action is bound only for the Start state; a null state or any other raw value
    // leaves the image without an action.
    if (state?.rawValue == PlayableStateRawValue.Start) {
        // The action is registered against this image's view id and the widget id, so a tap on the
        // image runs WheelSpinAction.
        tutorialImage.views.setOnAction(
            viewId = tutorialImage.octViewId,
            id = id.value,
            context = tutorialImage.context,
            metadata = metadata,
            action = WheelSpinAction::class,
        )
    }

    return tutorialImage
}
