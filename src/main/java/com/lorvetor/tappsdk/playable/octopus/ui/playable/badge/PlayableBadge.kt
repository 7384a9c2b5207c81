/*
 * Builds the day-counter badge for a playable widget. It returns an empty view when there is no
 * badge or no appearances. Otherwise it places a rounded badge showing the current day number in a
 * top-right frame, inside a full-size centered container. The badge size, text size, offsets and
 * padding are multiplied by the metadata ratio, and the badge size, offsets and padding are also
 * multiplied by the view scale. Which container appearance settings apply depends on the option
 * set built before they are applied.
 */
package com.lorvetor.tappsdk.playable.octopus.ui.playable.badge

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusTopRightBox
import com.lorvetor.tappsdk.core.octopus.components.boxs.rounded.OctopusRoundedBox
import com.lorvetor.tappsdk.core.octopus.components.boxs.rounded.modifiers.OctopusRoundedBoxModifier
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.texts.bold.OctopusBoldText
import com.lorvetor.tappsdk.core.octopus.enums.GravityOctopus
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.foundation.sp.OctopusSP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.max
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.or
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.times
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.badge.Badge

internal fun PlayableBadge(
    context: Context,
    metadata: OctopusMetadata,
    currentDay: Int,
    badge: Badge?,
): ViewableOctopus? {
    // A null badge and a badge without appearances both end here with an EmptyOctopus instead of
    // null.
    val appearances = badge?.appearances ?: return EmptyOctopus()

    val ratio = metadata.ratio
    // A missing scale counts as 1, so then only the ratio affects sizes.
    val scale = appearances.view.scale ?: 1f
    val likeNumber = currentDay.toString()
    val badgeBackground = appearances.view.background ?: Color.Red
    val baseBadgeSize = appearances.view.size.or(18.6f)

    // With the 18.6f fallback size, scale 1 and ratio 2, the product here is 37.2 before max(1f)
    // is applied.
    val badgeSize = (baseBadgeSize.times(scale * ratio))
        .max(1f)

    val container = OctopusCenterBox(context)
        .fillMaxWidth()
        .fillMaxHeight()

    // Apply the badge view appearance for the selected options
    val view = appearances.view
    val options = AppearanceOption.all(AppearanceOption.Size, AppearanceOption.Background)
    // Each setting below is applied only when its option is in the set, and a null field is passed
    // through as null.
    if (AppearanceOption.Scale in options) {
        container.scale(view.scale)
    }
    if (AppearanceOption.ZIndex in options) {
        container.zIndex(view.zIndex)
    }
    if (AppearanceOption.Visibility in options) {
        container.visibility(view.visibility)
    }
    if (AppearanceOption.Background in options) {
        container.background(view.background)
    }
    if (AppearanceOption.Size in options) {
        // Width and height use the ratio alone, while the offset and padding below also multiply
        // by scale.
        container.width(view.size?.width?.let { OctopusDP(it * ratio) })
        container.height(view.size?.height?.let { OctopusDP(it * ratio) })
    }
    if (AppearanceOption.Offset in options) {
        // The offset call takes y before x.
        container.offset(
            view.offset?.y?.let { OctopusDP(it * scale * ratio) },
            view.offset?.x?.let { OctopusDP(it * scale * ratio) },
        )
    }
    if (AppearanceOption.Padding in options) {
        container.padding(
            view.padding?.top?.let { OctopusDP(it * scale * ratio) },
            view.padding?.left?.let { OctopusDP(it * scale * ratio) },
            view.padding?.right?.let { OctopusDP(it * scale * ratio) },
            view.padding?.bottom?.let { OctopusDP(it * scale * ratio) },
        )
    }

    val badgeFrame = OctopusTopRightBox(context)
        .width(OctopusDP(badgeSize.width))
        .height(OctopusDP(badgeSize.height))
    val badgeText = OctopusBoldText(context)
        .text(likeNumber)
        .gravity(GravityOctopus.Center)
        .textSize(OctopusSP(ratio * 12f))
        .textColor(appearances.view.foreground ?: Color.White)
    val badgeCircle = OctopusRoundedBox(
        context,
        OctopusRoundedBoxModifier(badgeBackground)
            .width(OctopusDP(badgeSize.width))
            .height(OctopusDP(badgeSize.height))
            .cornerRadius(OctopusDP(badgeSize.width / 2f))
    ) {
        this child badgeText
    }

    // The text sits in the circle, the circle in the top-right frame, and the frame in the
    // container.
    return container child (badgeFrame child badgeCircle)
}
