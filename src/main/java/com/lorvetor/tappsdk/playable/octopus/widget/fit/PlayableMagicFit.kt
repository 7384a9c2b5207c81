package com.lorvetor.tappsdk.playable.octopus.widget.fit

import android.util.SizeF
import androidx.compose.ui.graphics.Color
import com.lorvetor.tappsdk.core.octopus.enums.VisibilityOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.offset.Offset
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.padding.Padding
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.size.Size

/**
 * Utility helper for scaling, positioning and computing derived layout properties
 * based on an [Appearance] of a playable widget.
 *
 * This class centralizes layout math (ratios, scaling, offsets, padding).
 */
open class PlayableMagicFit (
    private val _size: SizeF,
    private val _density: Float,
    private val _appearance: Appearance?
) {

    /**
     * Global scale applied to layout values, defaulting to 1.
     */
    internal val scale: Float
        get() = _appearance?.scale ?: 1f

    /**
     * Global scale, or null when the appearance does not define one.
     */
    internal val scaleOrNull: Float?
        get() = _appearance?.scale

    /**
     * Ratio between the available width and the design width (fixed at 170).
     */
    internal val ratio: Float
        get() = _size.width / 170f

    /**
     * Combined ratio: responsive base ratio × global scale.
     */
    internal val ratioScale: Float
        get() = ratio * scale

    /**
     * Responsive scaled width.
     */
    internal val ratioScaleWidth: Float?
        get() = ratioScaleSize().width

    /**
     * Responsive scaled height.
     */
    internal val ratioScaleHeight: Float?
        get() = ratioScaleSize().height

    /**
     * Returns [value] scaled by the base ratio.
     */
    internal fun ratio(value: Float): Float {
        // With a 340-wide area the ratio is 2, so 10 becomes 20; a zero-width area turns every
        // value into 0.
        return value * ratio
    }

    /**
     * Pixel density passed in at construction.
     */
    internal val density: Float
        get() = _density

    /**
     * Z-index used for layering widgets.
     */
    internal val zIndex: Double?
        get() = _appearance?.zIndex

    /**
     * Raw [Offset] from Appearance, defaulting to (0, 0).
     */
    internal val offset: Offset<Float>
        get() = Offset(_appearance?.offset?.x ?: 0f, _appearance?.offset?.y ?: 0f)

    /**
     * Size multiplied by the global [scale].
     */
    internal fun scaledSize(): Size<Float?> {
        // Only the global scale applies here, not the width ratio, and a missing side stays null.
        return Size(
            width = _appearance?.size?.width?.times(scale),
            height = _appearance?.size?.height?.times(scale)
        )
    }

    /**
     * Size multiplied by the base [ratio].
     */
    internal fun ratioSize(): Size<Float?> {
        return Size(
            width = _appearance?.size?.width?.times(ratio),
            height = _appearance?.size?.height?.times(ratio)
        )
    }

    /**
     * Offset multiplied by the base [ratio].
     */
    internal fun ratioOffset(): Offset<Float> {
        // A missing offset counts as 0, so the result always has both coordinates.
        return Offset(
            x = (_appearance?.offset?.x ?: 0f) * ratio,
            y = (_appearance?.offset?.y ?: 0f) * ratio
        )
    }

    /**
     * Scales any [sizeF] by the global [scale].
     */
    internal fun scale(sizeF: SizeF): Size<Float> {
        // Only the global scale applies; the width ratio is left out.
        return Size(
            width = sizeF.width * scale,
            height = sizeF.height * scale
        )
    }

    /**
     * Size multiplied by both [ratio] and global [scale].
     */
    internal fun ratioScaleSize(): Size<Float?> {
        // Each side stays null when the appearance, its size or that side is missing, so callers
        // can tell "unset" from zero. With a 340-wide area (ratio 2) and scale 1.5, a width of 50
        // becomes 50 × 2 × 1.5 = 150.
        return Size(
            width = _appearance?.size?.width?.times(ratio)?.times(scale),
            height = _appearance?.size?.height?.times(ratio)?.times(scale)
        )
    }

    /**
     * Padding multiplied by the base [ratio].
     */
    internal fun ratioPadding(): Padding<Float> {
        // Each missing side counts as 0, so the result always has four values.
        return Padding(
            top = (_appearance?.padding?.top ?: 0f) * ratio,
            bottom = (_appearance?.padding?.bottom ?: 0f) * ratio,
            leading = (_appearance?.padding?.leading ?: 0f) * ratio,
            trailing = (_appearance?.padding?.trailing ?: 0f) * ratio
        )
    }

    /**
     * Nullable offset multiplied by the base [ratio].
     */
    internal fun ratioOffsetOrNull(): Offset<Float?> {
        // Unlike ratioOffset, a missing x or y stays null rather than becoming 0, so callers can
        // choose their own default.
        return Offset(
            x = _appearance?.offset?.x?.times(ratio),
            y = _appearance?.offset?.y?.times(ratio)
        )
    }

    /**
     * Multiplies any [target] value by (ratio × scale).
     */
    internal fun ratioScale(target: Float): Float {
        // With ratio 2 and scale 1.5, a target of 4 becomes 12.
        return target * ratioScale
    }

    /**
     * Returns the widget foreground color or a fallback.
     */
    internal fun foreground(value: Color = Color.Transparent): Color {
        // The fallback is used when the appearance or its foreground is null.
        return _appearance?.foreground ?: value
    }

    /**
     * Returns the widget background color or a fallback.
     */
    internal fun background(value: Color = Color.Transparent): Color {
        return _appearance?.background ?: value
    }

    /**
     * Visibility flag of the widget.
     */
    internal fun visibility(value: VisibilityOctopus = VisibilityOctopus.Visible): VisibilityOctopus {
        return _appearance?.visibility ?: value
    }

}
