/*
 * Mutable holder for the scratch widget's image state: a map of bitmap assets keyed by day, and
 * two prize lists, one holding raw bytes and one holding bitmaps.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.bitmaps

import android.graphics.Bitmap

import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.collections.assets.AssetsMap
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.bitmapPrizes
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.bytesPrizes
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset.Asset
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset.toBitmap

open class ScratchBitmaps {

    internal var dataAssets: AssetsMap<Asset<Bitmap, Gifable>> = AssetsMap()

    internal var bytesPrizes: List<Prize<ByteArray>> = bytesPrizes()

    internal var bitmapPrizes: List<Prize<Bitmap>> = bitmapPrizes()

    internal fun set(asset: Asset<ByteArray, ByteArray>, day: Int) {
        // The asset is converted before it is stored, so the map only ever holds
        // Bitmap/Gifable-typed assets and never the raw ByteArray form passed in.
        dataAssets[day] = asset.toBitmap()
    }

}
