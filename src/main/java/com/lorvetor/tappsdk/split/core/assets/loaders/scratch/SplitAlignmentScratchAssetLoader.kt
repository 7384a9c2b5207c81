/*
 * Loads one day's scratch-game images into a WidgetConfig. load first fetches the prize images
 * through the prize loader and stores their bytes and bitmaps on config.scratch. If any prize is
 * missing, it stops there. Otherwise it uses the reader's cached asset for that day and host if
 * one exists. If not, it downloads the six images concurrently, passes them to the writer and sets
 * the writer's result for the day.
 */
package com.lorvetor.tappsdk.split.core.assets.loaders.scratch

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.appendingPath
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.toBitmap
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset.Asset
import com.lorvetor.tappsdk.split.core.assets.loaders.prizes.SplitAlignmentPrizesAssetLoader
import com.lorvetor.tappsdk.split.core.assets.loaders.scratch.reader.SplitAlignmentScratchAssetReader
import com.lorvetor.tappsdk.split.core.assets.loaders.scratch.writer.SplitAlignmentScratchAssetWriter
import com.lorvetor.tappsdk.split.core.assets.loaders.sources.SplitAlignmentAssetLoader
import com.lorvetor.tappsdk.split.core.assets.loaders.sources.bytes
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes
import java.net.URL
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * The same key is passed to the writer, reader and prize loader.
 */
internal class SplitAlignmentScratchAssetLoader(key: String = "scratch") : SplitAlignmentAssetLoader {

    private val writer: SplitAlignmentScratchAssetWriter = SplitAlignmentScratchAssetWriter(key)
    private val reader: SplitAlignmentScratchAssetReader = SplitAlignmentScratchAssetReader(key)
    private val prizes: SplitAlignmentPrizesAssetLoader = SplitAlignmentPrizesAssetLoader(key)

    /**
     * Only the reader and prize loader are cleared; the writer is not called.
     */
    override fun clear      (context: Context) {

        reader     .clear(context)
        prizes     .clear(context)

    }

    override suspend fun load(day: Int, config: WidgetConfig?, attributes: Attributes?, context: Context) {

        if (config                              == null) return
        if (config.scratch                      == null) return

        // Null when the day has no entry, in which case every path passed to appendingPath below
        // is null.
        val assetConfig = config.scratch?.assets?.get(day)
        val defaultURL  = URL(config.network.assets.host)
        val asset       = Asset<ByteArray, ByteArray>(config.scratch?.assets?.get(day))

        var assetCache = reader.get(day, config.network.assets.host, context)
        var prizesURLs = assetConfig?.prizes ?: listOf()

        // Day-specific prizes win; a day with no prizes and a scratch-wide list of 3 ends up with
        // those 3 URLs.
        if (prizesURLs.isEmpty()) prizesURLs = config.scratch?.prizes ?: listOf()

        val bytes = prizes.load(attributes, config, prizesURLs, context)
        config.scratch?.bytesPrizes = bytes
        config.scratch?.bitmapPrizes = bytes.toBitmap()

        // If, say, 2 of 3 prizes load, the partial bytes stay on config but no day assets are set.
        if (config.scratch?.bytesPrizes?.size != prizesURLs.size) return

        if (assetCache != null) {

            config.scratch?.set(assetCache, day)

            return

        }

        // Download every image of the day in parallel
        coroutineScope {

            // coroutineScope returns only after all six blocks finish, so every field is assigned
            // before the check below; a failure in one block cancels the rest and propagates.
            async { asset.bg =             bytes(defaultURL.appendingPath(assetConfig?.bg),             attributes?.xWidgetApi()) }
            async { asset.glow =           bytes(defaultURL.appendingPath(assetConfig?.glow),           attributes?.xWidgetApi()) }
            async { asset.sparks =         bytes(defaultURL.appendingPath(assetConfig?.sparks),         attributes?.xWidgetApi()) }
            async { asset.scratchBoard =   bytes(defaultURL.appendingPath(assetConfig?.scratchBoard),   attributes?.xWidgetApi()) }
            async { asset.tutorialImage =  bytes(defaultURL.appendingPath(assetConfig?.tutorialImage),  attributes?.xWidgetApi()) }
            async { asset.scratchAgainIn = bytes(defaultURL.appendingPath(assetConfig?.scratchAgainIn), attributes?.xWidgetApi()) }

        }

        // Nothing is written or set when isEmpty is true.
        if (asset.isEmpty()) return ;

        assetCache = writer.set(day, config.network.assets.host, asset, context)

        config.scratch?.set(assetCache, day)

    }

}
