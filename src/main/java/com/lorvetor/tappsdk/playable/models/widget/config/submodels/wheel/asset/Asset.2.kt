package com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset

import android.graphics.Bitmap

import com.lorvetor.tappsdk.core.extensions.toBitmap
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.gifable.toGifable

/**
 * Each image field becomes a bitmap and a null field stays null; only backgroundAnimation becomes
 * a Gifable.
 */
internal fun Asset<ByteArray, ByteArray>.toBitmap() =
    Asset<Bitmap, Gifable>(
        bg?.toBitmap(),
        glow?.toBitmap(),
        wheel?.toBitmap(),
        sparks?.toBitmap(),
        wheelSpin?.toBitmap(),
        wheelFrame?.toBitmap(),
        wheelPicker?.toBitmap(),
        spinAgainIn?.toBitmap(),
        tutorialImage?.toBitmap(),
        backgroundAnimation?.toGifable(),
    ).apply {
        // Copied after construction because the constructor call does not pass required.
        required = this@toBitmap.required
    }
