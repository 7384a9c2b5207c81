/*
 * Builds Compose colors from hex strings parsed by the platform, or by replacing an existing
 * color's alpha.
 */
package com.lorvetor.tappsdk.core.global

import androidx.compose.ui.graphics.Color

public fun Color(hex: String): Color = try {
    Color(
        android.graphics.Color.parseColor(hex)
    )
} catch (_: IllegalArgumentException) {
    // Malformed hex gives transparent instead of an exception.
    Color.Transparent
}

public fun Color(value: Color, alpha: Float): Color = value.copy(
    alpha = alpha
)
