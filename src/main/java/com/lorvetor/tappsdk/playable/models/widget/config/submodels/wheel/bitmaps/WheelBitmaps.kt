/*
 * Holds a wheel's assets keyed by day, plus prize lists in raw bytes and as bitmaps; set converts
 * a byte-array asset with toBitmap before storing it.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.bitmaps

import android.graphics.Bitmap

import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.collections.assets.AssetsMap
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.bitmapPrizes
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.bytesPrizes
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset.Asset
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset.toBitmap

open class WheelBitmaps {
    internal var dataAssets = AssetsMap<Asset<Bitmap, Gifable>>()
    internal var bytesPrizes: List<Prize<ByteArray>> = bytesPrizes()

    internal var bitmapPrizes: List<Prize<Bitmap>> = bitmapPrizes()

    /**
     * As an operator this is called as bitmaps[asset] = day, so the asset goes in the brackets and
     * the day is the assigned value.
     */
    internal operator fun set(asset: Asset<ByteArray, ByteArray>, day: Int) {
        dataAssets.set(day, asset.toBitmap())
    }
}
