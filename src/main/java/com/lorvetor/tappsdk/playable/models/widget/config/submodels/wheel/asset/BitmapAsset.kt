/*
 * Caches one segments bitmap per instance: the five-argument overload builds it on first call, and
 * the no-argument overload only reads the cache.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset

import android.graphics.Bitmap
import android.util.SizeF

import com.lorvetor.tappsdk.core.bitmap.wheel.segments.WheelSegmentsBitmap
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.playable.models.widget.config.common.appearance.Appearance
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize

open class BitmapAsset {
    private var segments: Bitmap? = null

    /**
     * Returns null until the five-argument overload has run.
     */
    internal fun segments() = segments

    // Builds the segments bitmap once and reuses it afterwards.
    internal fun segments(size: SizeF, wheel: Bitmap, metadata: OctopusMetadata, dataPrizes: List<Prize<Bitmap>>, appearance: Appearance) =
        segments ?: WheelSegmentsBitmap(size, wheel, metadata, dataPrizes, appearance).also {
            // Later calls ignore their arguments, so a new size or prize list still gets the first
            // bitmap.
            segments = it
        }
}
