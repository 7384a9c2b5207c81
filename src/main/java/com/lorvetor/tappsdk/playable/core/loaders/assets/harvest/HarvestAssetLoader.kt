/*
 * Loads the harvest assets and prize images for one day into the widget config, reusing a cached
 * file when one exists. Prizes are loaded first and gate the rest. On a cache miss, nine files are
 * downloaded in parallel from the config host and saved through the writer. The reader, writer and
 * prize loader share one key.
 */
package com.lorvetor.tappsdk.playable.core.loaders.assets.harvest

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.appendingPath
import com.lorvetor.tappsdk.playable.core.loaders.assets.harvest.reader.HarvestAssetReader
import com.lorvetor.tappsdk.playable.core.loaders.assets.harvest.writer.HarvestAssetWriter
import com.lorvetor.tappsdk.playable.core.loaders.assets.prizes.PrizesAssetLoader
import com.lorvetor.tappsdk.playable.core.loaders.interfaces.PlayableAssetLoader
import com.lorvetor.tappsdk.playable.core.loaders.interfaces.data
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.toBitmap
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.Harvest
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.asset.Asset
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import java.net.URL

class HarvestAssetLoader(
    key: String = "harvest",
) : PlayableAssetLoader {

    /**
     * Holds the prize loader for this key. Inside load, a local prizes list shadows it, so it is
     * reached there as this.prizes.
     */
    private val prizes = PrizesAssetLoader(key)
    private var writer = HarvestAssetWriter(key)
    private var reader: HarvestAssetReader = HarvestAssetReader(key)

    override fun clear(context: Context) {
        reader.clear(context)
        prizes.clear(context)
    }

    override suspend fun load(day: Int, config: WidgetConfig?, context: Context) {
        if (config == null) return

        val harvestConfig: Harvest = config.harvest ?: return
        val assetsConfig = harvestConfig.assets[day]
        val host = URL(config.network.assets.host)

        val asset = Asset<ByteArray, ByteArray>(harvestConfig.assets[day])

        var assetFile = reader.get(day, config.network.assets.host, context)

        // A day with an empty or missing prize list falls back to the harvest-wide list. For
        // example, if assets[3] has no prizes, day 3 uses harvestConfig.prizes.
        val prizes = assetsConfig?.prizes?.takeIf { it.isNotEmpty() } ?: harvestConfig.prizes
        harvestConfig.bytesPrizes = this.prizes.load(config, prizes, context)
        harvestConfig.bitmapPrizes = harvestConfig.bytesPrizes.toBitmap()

        // Stop when not every prize could be loaded
        if (harvestConfig.bytesPrizes.size != prizes.size) {
            return
        }

        // Prizes are reloaded before the cache is checked, so a cached file is attached only after
        // every prize has loaded.
        if (assetFile != null) {
            harvestConfig.set(assetFile, day)
            return
        }

        // coroutineScope suspends until each async child finishes, so asset is filled before the
        // emptiness check. A thrown failure cancels the sibling downloads and propagates to the
        // caller.
        coroutineScope {
            async { asset.bg = data(host.appendingPath(assetsConfig?.bg)) }
            async { asset.glow = data(host.appendingPath(assetsConfig?.glow)) }
            async { asset.sparks = data(host.appendingPath(assetsConfig?.sparks)) }
            async { asset.action = data(host.appendingPath(assetsConfig?.action)) }
            async { asset.harvestBoard = data(host.appendingPath(assetsConfig?.harvestBoard)) }
            async { asset.unavailableBoard = data(host.appendingPath(assetsConfig?.unavailableBoard)) }
            async { asset.backgroundAnimation = data(host.appendingPath(assetsConfig?.backgroundAnimation)) }
            async { asset.unavailableBackground = data(host.appendingPath(assetsConfig?.unavailableBackground)) }
            async { asset.unavailableAlternativeBackground = data(host.appendingPath(assetsConfig?.unavailableAlternativeBackground)) }
        }

        // Nothing is written or attached when asset.isEmpty() reports no data.
        if (!asset.isEmpty()) {
            assetFile = writer.set(day, config.network.assets.host, asset, context)
            harvestConfig.set(assetFile, day)
        }
    }
}
