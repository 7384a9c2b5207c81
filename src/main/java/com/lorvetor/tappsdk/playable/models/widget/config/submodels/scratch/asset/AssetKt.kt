/*
 * Decodes a byte-array scratch asset set into one holding Bitmap images and a Gifable background
 * animation, converting each non-null field and keeping nulls as nulls.
 */
@file:JvmName("AssetKt")

package com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset

import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.extensions.toBitmap
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.gifable.toGifable

fun Asset<ByteArray, ByteArray>.toBitmap(): Asset<Bitmap, Gifable> {
    return Asset<Bitmap, Gifable>(
        bg = bg?.toBitmap(),
        glow = glow?.toBitmap(),
        sparks = sparks?.toBitmap(),
        scratchBoard = scratchBoard?.toBitmap(),
        tutorialImage = tutorialImage?.toBitmap(),
        scratchAgainIn = scratchAgainIn?.toBitmap(),
        backgroundAnimation = backgroundAnimation?.toGifable()
    ).also {
        // Copied after construction because the secondary constructor has no required parameter,
        // so the decoded result keeps the same isEmpty template.
        it.required = required
    }
}
