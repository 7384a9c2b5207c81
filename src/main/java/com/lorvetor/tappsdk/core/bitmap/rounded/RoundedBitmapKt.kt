/*
 * Replaces a color's alpha with a 0..1 fraction; 0.5 gives 127.
 */
package com.lorvetor.tappsdk.core.bitmap.rounded

import androidx.core.graphics.ColorUtils

private fun Int.toColorUtils(alpha: Float = 1f): Int {
    return ColorUtils.setAlphaComponent(this, (alpha * 255f).toInt())
}
