package com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset

import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.extensions.toBitmap
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.gifable.toGifable

/**
 * Null byte fields stay null; every field becomes a Bitmap except backgroundAnimation, which
 * becomes a Gifable.
 */
fun Asset<ByteArray, ByteArray>.toBitmap(): Asset<Bitmap, Gifable> {
    val new = Asset<Bitmap, Gifable>(
        bg = bg?.toBitmap(),
        glow = glow?.toBitmap(),
        sparks = sparks?.toBitmap(),
        action = action?.toBitmap(),
        harvestBoard = harvestBoard?.toBitmap(),
        unavailableBoard = unavailableBoard?.toBitmap(),
        harvestStartBoard = harvestStartBoard?.toBitmap(),
        harvestStartAction = harvestStartAction?.toBitmap(),
        unavailableBackground = unavailableBackground?.toBitmap(),
        unavailableAlternativeBackground = unavailableAlternativeBackground?.toBitmap(),
        backgroundAnimation = backgroundAnimation?.toGifable()
    )
    // required is not passed to the constructor, so it is copied here or the converted asset would
    // lose it.
    new.required = required
    return new
}
