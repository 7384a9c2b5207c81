/*
 * Holds a widget's optional, serializable styling: scale, stacking order, a hidden flag, color
 * strings and geometry, all defaulting to null. Getters turn the stored strings into Compose
 * colors and the flag into a visibility value on each read.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.common.appearance

import androidx.compose.ui.graphics.Color
import com.lorvetor.tappsdk.core.extensions.toColor
import com.lorvetor.tappsdk.core.octopus.enums.VisibilityOctopus
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.offset.Offset
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.padding.Padding
import com.lorvetor.tappsdk.playable.models.widget.config.common.geometry.size.Size
import kotlinx.serialization.Serializable

@Serializable
data class Appearance(
    internal val scale: Float? = null,
    internal val zIndex: Double? = null,
    internal val isHidden: Boolean? = null,
    internal var strokeColor: String? = null,
    internal var progressColor: String? = null,
    internal var backgroundColor: String?  = null,
    internal var foregroundColor: String? = null,
    internal val size: Size<Float?> = Size(null, null),
    internal val offset: Offset<Float?> = Offset(null, null),
    internal val padding: Padding<Float?> = Padding(null, null, null, null)
) {
    /**
     * Each color getter converts again on every read, so changing a var color string changes the
     * next result; a null string yields null.
     */
    internal val stroke: Color? get() = strokeColor?.toColor()
    internal val progress: Color? get() = progressColor?.toColor()
    internal val background: Color? get() = backgroundColor?.toColor()
    internal val foreground: Color? get() = foregroundColor?.toColor()
    /**
     * Only an explicit true hides; both null and false give Visible.
     */
    internal val visibility: VisibilityOctopus get() = if (isHidden == true) VisibilityOctopus.Invisible else VisibilityOctopus.Visible
}
