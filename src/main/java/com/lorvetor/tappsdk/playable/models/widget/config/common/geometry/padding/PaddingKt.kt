/*
 * Turns padding into resolved floats: or fills each null edge with one default, then toPx or times
 * scales all four edges by the same factor.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.padding

internal fun Padding<Float>.toPx(density: Float): Padding<Float> =
    Padding(
        top = top * density,
        bottom = bottom * density,
        leading = leading * density,
        trailing = trailing * density,
    )

/**
 * Example: top null and the other edges 4f, or 8f gives top 8f with the other edges left at 4f.
 */
internal infix fun Padding<Float?>.or(value: Float): Padding<Float> =
    Padding(
        top = top ?: value,
        bottom = bottom ?: value,
        leading = leading ?: value,
        trailing = trailing ?: value,
    )

internal operator fun Padding<Float>.times(value: Float): Padding<Float> =
    Padding(
        top = top * value,
        bottom = bottom * value,
        leading = leading * value,
        trailing = trailing * value,
    )
