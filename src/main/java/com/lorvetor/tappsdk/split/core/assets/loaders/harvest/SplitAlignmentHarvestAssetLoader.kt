/*
 * Loads one day's harvest artwork into a widget config. Prize images are fetched first. The day's
 * images are then either taken from local storage or downloaded in parallel and stored. The
 * reader, writer and prizes loader are all built with the same key, and clear() hands off to the
 * reader and the prizes loader only. Results are written back onto config.harvest, so callers read
 * them from the config after load returns.
 */
package com.lorvetor.tappsdk.split.core.assets.loaders.harvest

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.appendingPath
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.toBitmap
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset
import com.lorvetor.tappsdk.split.core.assets.loaders.harvest.reader.SplitAlignmentHarvestAssetReader
import com.lorvetor.tappsdk.split.core.assets.loaders.harvest.writer.SplitAlignmentHarvestAssetWriter
import com.lorvetor.tappsdk.split.core.assets.loaders.prizes.SplitAlignmentPrizesAssetLoader
import com.lorvetor.tappsdk.split.core.assets.loaders.sources.SplitAlignmentAssetLoader
import com.lorvetor.tappsdk.split.core.assets.loaders.sources.bytes
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes
import java.net.URL
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal class SplitAlignmentHarvestAssetLoader (key:String = "harvest")
    : SplitAlignmentAssetLoader {

    private var writer = SplitAlignmentHarvestAssetWriter(key)
    private var reader = SplitAlignmentHarvestAssetReader(key)
    private var prizes = SplitAlignmentPrizesAssetLoader(key)

    override fun clear(context: Context) {
        reader.clear(context)
        prizes.clear(context)
    }

    override suspend fun load(
        day: Int,
        config: WidgetConfig?,
        attributes: Attributes?,
        context: Context
    ) {
        if (config?.harvest == null) return
        // configAsset may be null; every later read of it uses safe calls, so a missing entry
        // passes null paths to appendingPath.
        val configAsset = config.harvest!!.assets[day]
        val hostURL = URL(config.network.assets.host)

        val asset =
            Asset<ByteArray, ByteArray>(config.harvest!!.assets[day])
        // The stored copy is looked up here but used only after the prizes check below passes.
        val localAsset = reader.get(day, config.network.assets.host, context)

        //load prizes for harvest

        val prizesList = (if (configAsset?.prizes.isNullOrEmpty())
            config.harvest!!.prizes else configAsset?.prizes) ?: emptyList()

        // Day-specific prizes win; a null or empty day list falls back to the harvest-wide list,
        // and with neither the list is empty. For example, a day with [] uses the shared prizes.
        config.harvest!!.bytesPrizes = prizes.load(
            attributes = attributes,
            config = config,
            routes = prizesList,
            context = context
        )
        // Bitmaps are derived from the bytes just loaded, so they only ever reflect this call's
        // prize result.
        config.harvest!!.bitmapPrizes = config.harvest!!.bytesPrizes.toBitmap()

        // A partial prize load, such as 2 of 3, stops here before any harvest images are set, even
        // stored ones. The partial prize bytes and bitmaps stay on the config.
        if (config.harvest!!.bytesPrizes.size != prizesList.size) {
            return
        }

        // A stored asset skips the network entirely.
        if (localAsset != null) {
            config.harvest!!.set(localAsset, day)
            return
        }

        // coroutineScope waits for all eleven child jobs before continuing. A failure in one
        // cancels the rest and is rethrown from load. Each job writes a different field of asset.
        coroutineScope {

            async { asset.bg =
                this@SplitAlignmentHarvestAssetLoader.bytes(hostURL.appendingPath(configAsset?.bg), attributes?.xWidgetApi()) }
            async { asset.glow =
                this@SplitAlignmentHarvestAssetLoader.bytes(hostURL.appendingPath(configAsset?.glow), attributes?.xWidgetApi()) }
            async { asset.sparks =
                this@SplitAlignmentHarvestAssetLoader.bytes(hostURL.appendingPath(configAsset?.sparks), attributes?.xWidgetApi()) }
            async { asset.action =
                this@SplitAlignmentHarvestAssetLoader.bytes(hostURL.appendingPath(configAsset?.action), attributes?.xWidgetApi()) }

            async { asset.harvestBoard =
                this@SplitAlignmentHarvestAssetLoader.bytes(hostURL.appendingPath(configAsset?.harvestBoard), attributes?.xWidgetApi()) }
            async { asset.unavailableBoard =
                this@SplitAlignmentHarvestAssetLoader.bytes(hostURL.appendingPath(configAsset?.unavailableBoard), attributes?.xWidgetApi()) }
            async { asset.harvestStartBoard =
                this@SplitAlignmentHarvestAssetLoader.bytes(hostURL.appendingPath(configAsset?.harvestStartBoard), attributes?.xWidgetApi()) }
            async { asset.harvestStartAction =
                this@SplitAlignmentHarvestAssetLoader.bytes(hostURL.appendingPath(configAsset?.harvestStartAction), attributes?.xWidgetApi()) }
            async { asset.backgroundAnimation =
                this@SplitAlignmentHarvestAssetLoader.bytes(hostURL.appendingPath(configAsset?.backgroundAnimation), attributes?.xWidgetApi()) }
            async { asset.unavailableBackground =
                this@SplitAlignmentHarvestAssetLoader.bytes(hostURL.appendingPath(configAsset?.unavailableBackground), attributes?.xWidgetApi()) }
            async { asset.unavailableAlternativeBackground =
                this@SplitAlignmentHarvestAssetLoader.bytes(hostURL.appendingPath(configAsset?.unavailableAlternativeBackground), attributes?.xWidgetApi()) }
        }

        // When isEmpty() is true, nothing is stored and the day's images are not set on the
        // config.
        if (asset.isEmpty()) return

        // The config receives whatever writer.set returns, not the downloaded asset object itself.
        config.harvest!!.set(
            writer.set(
                day,
                config.network.assets.host,
                asset,
                context
            ),
            day
        )
    }
}
