/*
 * Loads the wheel images for one day into a WidgetConfig, along with the prize images the wheel
 * needs. Prize images are fetched through the prize loader first, and the day is abandoned if any
 * prize image is missing. A cached copy from the reader is used when one exists. Otherwise nine
 * images are downloaded in parallel from the assets host, stored through the writer, and set on
 * the config. The reader, writer and prize loader all share the same key.
 */
package com.lorvetor.tappsdk.split.core.assets.loaders.wheel

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.appendingPath
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.toBitmap
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset.Asset
import com.lorvetor.tappsdk.split.core.assets.loaders.prizes.SplitAlignmentPrizesAssetLoader
import com.lorvetor.tappsdk.split.core.assets.loaders.sources.SplitAlignmentAssetLoader
import com.lorvetor.tappsdk.split.core.assets.loaders.sources.bytes
import com.lorvetor.tappsdk.split.core.assets.loaders.wheel.reader.SplitAlignmentWheelAssetReader
import com.lorvetor.tappsdk.split.core.assets.loaders.wheel.writer.SplitAlignmentWheelAssetWriter
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes
import java.net.URL
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal class SplitAlignmentWheelAssetLoader(
    key: String = "wheel"
) : SplitAlignmentAssetLoader {

    private val writer = SplitAlignmentWheelAssetWriter(key = key)
    private val reader = SplitAlignmentWheelAssetReader(key = key)

    private val prizes = SplitAlignmentPrizesAssetLoader(key = key)

    /**
     * Only the reader and the prize loader are cleared; the writer is not called here.
     */
    override fun clear(context: Context) {
        reader.clear(context)
        prizes.clear(context)
    }

    override suspend fun load(day: Int, config: WidgetConfig?, attributes: Attributes?, context: Context) {
        // With no config or no wheel section, nothing is loaded and the config is left unchanged.
        if(config == null) return
        if(config.wheel == null) return

        val configWheelModel = config.wheel.assets.get(day)

        val host = URL(config.network.assets.host)
        val assets = Asset<ByteArray, ByteArray>(config.wheel.assets.get(day))

        // CACHED ASSETS FROM LOCAL STORE
        val cached = reader.get(day, config.network.assets.host, context)

        // The day's own prize list wins when it has entries. For example, a day with an empty or
        // missing list falls back to config.wheel.prizes.
        val prizesData = if(configWheelModel?.prizes.isNullOrEmpty()) {
            config.wheel.prizes
        } else {
            configWheelModel?.prizes ?: emptyList()
        }

        config.wheel.bytesPrizes =  prizes.load(attributes, config, prizesData, context)
        config.wheel.bitmapPrizes = config.wheel.bytesPrizes.toBitmap()

        // If fewer prize images came back than prizes were listed (say 5 of 6), the cache and the
        // downloads are both skipped, so no wheel asset is set for this day.
        if(config.wheel.bytesPrizes.count() != prizesData.count())
            return

        // The cache is consulted only after the prizes succeed, and a cached hit avoids all
        // network calls.
        cached?.let {
            config.wheel.set(it, day = day)

            return
        }

        // LOAD FROM ASSETS API
        coroutineScope {
            async { assets.bg = bytes(host.appendingPath(configWheelModel?.bg), attributes?.xWidgetApi()) }
            async { assets.glow = bytes(host.appendingPath(configWheelModel?.glow), attributes?.xWidgetApi()) }
            async { assets.wheel = bytes(host.appendingPath(configWheelModel?.wheel), attributes?.xWidgetApi()) }
            async { assets.sparks = bytes(host.appendingPath(configWheelModel?.sparks), attributes?.xWidgetApi()) }
            async { assets.wheelSpin = bytes(host.appendingPath(configWheelModel?.wheelSpin), attributes?.xWidgetApi()) }
            async { assets.wheelFrame = bytes(host.appendingPath(configWheelModel?.wheelFrame), attributes?.xWidgetApi()) }
            async { assets.spinAgainIn = bytes(host.appendingPath(configWheelModel?.spinAgainIn), attributes?.xWidgetApi()) }
            async { assets.wheelPicker = bytes(host.appendingPath(configWheelModel?.wheelPicker), attributes?.xWidgetApi()) }
            async { assets.tutorialImage = bytes(host.appendingPath(configWheelModel?.tutorialImage), attributes?.xWidgetApi()) }
        }

        // STORE ASSETS
        if(assets.isEmpty()) return

        // The writer stores the downloaded bytes under this day and host, and its result is what
        // gets applied to the config.
        val result = writer.set(
            day = day,
            host = config.network.assets.host,
            asset = assets,
            context = context
        )

        config.wheel.set(asset = result, day = day)
    }
}
