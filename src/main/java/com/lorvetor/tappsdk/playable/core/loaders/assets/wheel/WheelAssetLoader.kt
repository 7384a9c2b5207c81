/*
 * Loads the wheel's images and prize images for one day into the widget config's wheel rules. The
 * prize images are loaded on every call. The other images come from the reader's cache when it has
 * an entry for this day and asset host. Otherwise nine images are downloaded concurrently from the
 * configured asset host and stored through the writer. Whatever the cache returns or the writer
 * stores is applied to the rules with `set`.
 */
package com.lorvetor.tappsdk.playable.core.loaders.assets.wheel

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.appendingPath
import com.lorvetor.tappsdk.playable.core.loaders.assets.prizes.PrizesAssetLoader
import com.lorvetor.tappsdk.playable.core.loaders.assets.wheel.reader.WheelAssetReader
import com.lorvetor.tappsdk.playable.core.loaders.assets.wheel.writer.WheelAssetWriter
import com.lorvetor.tappsdk.playable.core.loaders.interfaces.PlayableAssetLoader
import com.lorvetor.tappsdk.playable.core.loaders.interfaces.data
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.toBitmap
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.asset.Asset
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import java.net.URL

/**
 * The key, "wheel" by default, is handed to the writer, the reader and the prize loader, so all
 * three work under the same name.
 */
internal class WheelAssetLoader(key: String = "wheel"): PlayableAssetLoader {
    private val writer = WheelAssetWriter(key)
    private val reader = WheelAssetReader(key)
    private val prizes = PrizesAssetLoader(key)


    /**
     * Clears the reader's store and the prizes; the writer is not touched here.
     */
    override fun clear(context: Context) {
        reader.clear(context)
        prizes.clear(context)
    }

    /**
     * A null config or a config without wheel rules ends the call with nothing changed.
     */
    override suspend fun load(day: Int, config: WidgetConfig?, context: Context) {
        if (config == null)
            return

        val rules = config.wheel

        if (rules == null)
            return

        // `dayRules` may be null for a day with no entry, in which case every image path below is
        // passed on as null.
        val dayRules = rules.assets.get(day)
        val ows = URL(config.network.assets.host)
        val assets = Asset<ByteArray, ByteArray>(rules.assets.get(day))

        val local = reader.get(day, config.network.assets.host, context)

        // Example: if the day lists prizes [a, b], those two are loaded; if its list is null or
        // empty, the wheel-wide `rules.prizes` is used instead.
        val list = (if (!dayRules?.prizes.isNullOrEmpty()) dayRules?.prizes ?: emptyList() else rules.prizes)

        rules.bytesPrizes = prizes.load(config, list, context)
        rules.bitmapPrizes = rules.bytesPrizes.toBitmap()

        // When the loaded prize count differs from the list size, loading stops before any wheel
        // image is read or fetched.
        if (rules.bytesPrizes.size != list.size)
            return

        if (local != null) {

            rules.set(local, day)

        } else {

            // No cached assets for this day: download every image in parallel
            coroutineScope {
                (async {
                    // `coroutineScope` waits for all nine `async` blocks to finish; if one throws,
                    // the rest are cancelled and the call fails before anything is written.
                    assets.apply {
                        bg = data(ows.appendingPath(dayRules?.bg))
                    }
                })

                (async {
                    assets.apply {
                        glow = data(ows.appendingPath(dayRules?.glow))
                    }
                })

                (async {
                    assets.apply {
                        wheel = data(ows.appendingPath(dayRules?.wheel))
                    }
                })

                (async {
                    assets.apply {
                        sparks = data(ows.appendingPath(dayRules?.sparks))
                    }
                })

                (async {
                    assets.apply {
                        wheelSpin = data(ows.appendingPath(dayRules?.wheelSpin))
                    }
                })

                (async {
                    assets.apply {
                        wheelFrame = data(ows.appendingPath(dayRules?.wheelFrame))
                    }
                })

                (async {
                    assets.apply {
                        spinAgainIn = data(ows.appendingPath(dayRules?.spinAgainIn))
                    }
                })

                (async {
                    assets.apply {
                        wheelPicker = data(ows.appendingPath(dayRules?.wheelPicker))
                    }
                })

                (async {
                    assets.apply {
                        tutorialImage = data(ows.appendingPath(dayRules?.tutorialImage))
                    }
                })
            }

            // The writer's return value, not `assets` itself, is applied to the rules, and only
            // when something was downloaded.
            if (!assets.isEmpty()) {
                rules.set(writer.set(day, config.network.assets.host, assets, context), day)
            }
        }
    }
}
