/*
 * Lazily builds one ScratchColorBitmap and one ScratchPrizeBitmap per instance and returns that
 * same instance on every later call.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset

import com.lorvetor.tappsdk.core.bitmap.scratch.color.ScratchColorBitmap
import com.lorvetor.tappsdk.core.bitmap.scratch.prize.ScratchPrizeBitmap

open class BitmapAsset {
    private var color: ScratchColorBitmap? = null
    private var prize: ScratchPrizeBitmap? = null

    /**
     * stroke is used only on the first call; later calls return the cached bitmap even when given
     * a different stroke.
     */
    internal fun scratchColor(stroke: Float): ScratchColorBitmap {
        if (color == null) {
            color = ScratchColorBitmap(stroke)
        }

        // color is non-null here because the branch above assigns it whenever it was null.
        return color!!
    }

    internal fun scratchPrize(stroke: Float): ScratchPrizeBitmap {
        if (prize == null) {
            prize = ScratchPrizeBitmap(stroke)
        }

        return prize!!
    }
}
