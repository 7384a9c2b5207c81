/*
 * Extension functions that copy the fields of an Appearance config onto an OctopusView. Each
 * helper reads one field, forwards it to the view's own overload that takes the raw value, and
 * casts the result to T so calls can be chained. A null appearance or a missing field is forwarded
 * as null. Size, offset and padding are multiplied by metadata.ratio before being wrapped in
 * OctopusDP. Offset and padding are also multiplied by the appearance scale. appearance() applies
 * the selected options in a fixed order.
 */
package com.lorvetor.tappsdk.core.extensions

import com.lorvetor.tappsdk.core.appearance.options.AppearanceOption
import com.lorvetor.tappsdk.core.appearance.options.all
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance

// Scale
internal inline fun <reified T : OctopusView<T>> OctopusView<T>.scale(
    appearance: Appearance?
): T = apply { scale(appearance?.scale) } as T

// ZIndex
internal inline fun <reified T : OctopusView<T>> OctopusView<T>.zIndex(
    appearance: Appearance?
): T = apply { zIndex(appearance?.zIndex) } as T

// Visibility
internal inline fun <reified T : OctopusView<T>> OctopusView<T>.visibility(
    appearance: Appearance?
): T = apply { visibility(appearance?.visibility) } as T

// Background
internal inline fun <reified T : OctopusView<T>> OctopusView<T>.background(
    appearance: Appearance?
): T = apply { background(appearance?.background) } as T

// Size
internal inline fun <reified T : OctopusView<T>> OctopusView<T>.size(
    appearance: Appearance?,
    metadata: OctopusMetadata,
): T = apply {
    // Width and height are resolved separately, so a size with only one dimension still forwards
    // that one and passes null for the other.
    width(appearance, metadata)
    height(appearance, metadata)
} as T

// Width, scaled by the metadata ratio
internal inline fun <reified T : OctopusView<T>> OctopusView<T>.width(
    appearance: Appearance?,
    metadata: OctopusMetadata,
): T = apply { width(appearance?.size?.width?.let { OctopusDP(it * metadata.ratio) }) } as T

// Height, scaled by the metadata ratio
internal inline fun <reified T : OctopusView<T>> OctopusView<T>.height(
    appearance: Appearance?,
    metadata: OctopusMetadata,
): T = apply { height(appearance?.size?.height?.let { OctopusDP(it * metadata.ratio) }) } as T

// Offset, scaled by the appearance scale (default 1) and the metadata ratio
internal inline fun <reified T : OctopusView<T>> OctopusView<T>.offset(
    appearance: Appearance?,
    metadata: OctopusMetadata,
): T = apply {
    // Unlike width and height, this multiplies by appearance.scale, and a missing scale counts as
    // 1. For example, y = 10, scale = 2 and ratio = 1.5 give OctopusDP(30).
    offset(
        y = (appearance?.offset?.y)
            ?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
        x = (appearance?.offset?.x)
            ?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
    )
} as T

// Padding, scaled by the appearance scale (default 1) and the metadata ratio
internal inline fun <reified T : OctopusView<T>> OctopusView<T>.padding(
    appearance: Appearance?,
    metadata: OctopusMetadata,
): T = apply {
    // Each side is computed on its own, so a missing side is passed as null and does not become
    // zero.
    padding(
        top = (appearance?.padding?.top)
            ?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
        left = (appearance?.padding?.left)
            ?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
        right = (appearance?.padding?.right)
            ?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) },
        bottom = (appearance?.padding?.bottom)
            ?.let { OctopusDP(it * (appearance?.scale ?: 1f) * metadata.ratio) }
    )
} as T

/**
 * By default every option is applied. Because options is a Set, no step can run twice, and an
 * empty set returns the view unchanged.
 */
internal inline fun <reified T : OctopusView<T>> OctopusView<T>.appearance(
    appearance: Appearance?,
    metadata: OctopusMetadata,
    options: Set<AppearanceOption> = AppearanceOption.all(),
): T = apply {
    // The steps always run in the order of these checks, whatever order the set iterates in.
    if (AppearanceOption.Scale in options)
        scale(appearance)
    if (AppearanceOption.ZIndex in options)
        zIndex(appearance)
    if (AppearanceOption.Visibility in options)
        visibility(appearance)
    if (AppearanceOption.Background in options)
        background(appearance)
    if (AppearanceOption.Size in options)
        size(appearance, metadata)
    if (AppearanceOption.Offset in options)
        offset(appearance, metadata)
    if (AppearanceOption.Padding in options) {
        padding(appearance, metadata)
    }
} as T
