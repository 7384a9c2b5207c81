/*
 * Loads one day's scratch widget content: prize images first, then six image assets taken from a
 * cache or downloaded from the configured asset host. The prize loader, reader and writer are all
 * built from the same key. Results are written onto the config's scratch model, so callers read
 * them from there after load returns.
 */
package com.lorvetor.tappsdk.playable.core.loaders.assets.scratch

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.appendingPath
import com.lorvetor.tappsdk.playable.core.loaders.assets.prizes.PrizesAssetLoader
import com.lorvetor.tappsdk.playable.core.loaders.assets.scratch.reader.ScratchAssetReader
import com.lorvetor.tappsdk.playable.core.loaders.assets.scratch.writer.ScratchAssetWriter
import com.lorvetor.tappsdk.playable.core.loaders.interfaces.PlayableAssetLoader
import com.lorvetor.tappsdk.playable.core.loaders.interfaces.data
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.toBitmap
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.asset.Asset

import java.net.URL

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal class ScratchAssetLoader(
    key: String = "scratch",
) : PlayableAssetLoader {

    private val prizes = PrizesAssetLoader(key)
    private var writer = ScratchAssetWriter(key)
    private var reader = ScratchAssetReader(key)

    /**
     * Removes cached scratch assets through the reader and cached prize data through the prize
     * loader.
     */
    override fun clear(context: Context) {
        reader.clear(context)
        prizes.clear(context)
    }

    override suspend fun load(
        day: Int,
        config: WidgetConfig?,
        context: Context,
    ) {
        // With no config or no scratch section, load returns and the model is left untouched.
        if (config == null) return
        val scratch = config.scratch ?: return
        val asset = scratch.assets[day]
        val url = URL(config.network.assets.host)
        val assets = Asset<ByteArray, ByteArray>(scratch.assets[day])

        // Retrieve cached assets for the specified day
        val read = reader.get(day, config.network.assets.host, context)

        val loadedPrizes = asset?.prizes
        // Day-specific prizes are used only when present and non-empty; for example, an empty
        // prize list for day 3 falls back to the widget-wide prizes.
        val prizeGift = when {
            loadedPrizes != null && loadedPrizes.isNotEmpty() -> loadedPrizes
            else -> scratch.prizes
        }
        scratch.bytesPrizes = prizes.load(config, prizeGift, context)
        scratch.bitmapPrizes = scratch.bytesPrizes.toBitmap()

        // If the number of prize byte arrays differs from the number requested, load stops here,
        // and the prize data already set on scratch stays there.
        if (scratch.bytesPrizes.size != prizeGift.size) return

        // Check if assets are already cached
        if (read != null) {
            // A cached copy is applied directly and nothing is downloaded.
            scratch.set(read, day)
        } else {

            // coroutineScope returns only after all six downloads finish; if one throws, the
            // others are cancelled and the exception leaves load.
            coroutineScope {
                async { assets.bg = data(url.appendingPath(asset?.bg)) }
                async { assets.glow = data(url.appendingPath(asset?.glow)) }
                async { assets.sparks = data(url.appendingPath(asset?.sparks)) }
                async { assets.scratchBoard = data(url.appendingPath(asset?.scratchBoard)) }
                async { assets.tutorialImage = data(url.appendingPath(asset?.tutorialImage)) }
                async { assets.scratchAgainIn = data(url.appendingPath(asset?.scratchAgainIn)) }
            }

            // Only a non-empty result is stored, and the writer's return value, not the local
            // asset object, is what gets set on the model.
            if (!assets.isEmpty()) {
                // Store the freshly loaded assets and set them for the day
                scratch.set(
                    writer.set(day, config.network.assets.host, assets, context),
                    day
                )
            }
        }
    }

}
