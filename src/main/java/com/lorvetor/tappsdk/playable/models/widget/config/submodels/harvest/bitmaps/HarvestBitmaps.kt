/*
 * Holds day-keyed harvest assets in Bitmap and Gifable form, together with two prize lists, one
 * built by bytesPrizes and one by bitmapPrizes. set is the conversion point: it takes a byte-form
 * Asset, decodes it through toBitmap and stores the result in dataAssets under the given day.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.bitmaps

import android.graphics.Bitmap
import com.lorvetor.tappsdk.playable.models.gifable.Gifable
import com.lorvetor.tappsdk.playable.models.widget.config.collections.assets.AssetsMap
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.bitmapPrizes
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.bytesPrizes
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.toBitmap

open class HarvestBitmaps {

    @Suppress("unused")
    internal var dataAssets: AssetsMap<Asset<Bitmap, Gifable>> = AssetsMap()

    @Suppress("unused")
    internal var bytesPrizes: List<Prize<ByteArray>> = bytesPrizes()
    @Suppress("unused")
    internal var bitmapPrizes: List<Prize<Bitmap>> = bitmapPrizes()


    /**
     * Because toBitmap copies the required template, isEmpty on the stored entry checks the same
     * fields as it would on the byte-form input.
     */
    internal fun set(
        asset: Asset<ByteArray, ByteArray>,
        day: Int
    ) {
        dataAssets[day] = asset.toBitmap()
    }
}
