/*
 * Picks a prize from a widget's prize list, stores it in one SecureCollectPrize holder and reads
 * it back later. Each public `randomPrize` overload builds a reward from the game config and
 * passes the reward's index to the generic `randomPrize`. That method dispatches on the reward
 * subtype to a private helper, which looks up the prize, wraps it with its widget type and
 * metadata, and saves it; the overload then narrows the saved result to its game-specific type.
 * `prize`, `get` and `clearPrize` act on whatever the last save left in the store.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.collect

import android.content.Context
import com.lorvetor.tappsdk.playable.core.security.collect.prize.SecureCollectPrize
import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.Harvest
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.scratch.Scratch
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.wheel.Wheel
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.CollectPrize
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.WheelReward
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.ScratchReward
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.HarvestReward
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.harvest.CollectHarvestPrize
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.harvest.toHarvest
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces.AccessibleCollectPrize
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces.toAccessible
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces.CollectPrizeSource
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.scratch.CollectScratchPrize
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.scratch.toScratch
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.wheel.CollectWheelPrize
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.wheel.toWheel

internal class GlobalPlayableWidgetCollect {

    @JvmField
    internal val securePrize = SecureCollectPrize()

    internal fun clearPrize(context: Context) = securePrize.clear(context)

    /**
     * Returns only the raw prize part of what was last saved, or null when `load` yields nothing.
     */
    internal fun prize(context: Context): Prize<ByteArray>? {
        return securePrize.load(context)?.prize
    }

    /**
     * `C` is reified so the stored object can be checked at runtime. The `as?` cast gives null
     * when nothing is loaded or when the stored prize belongs to another game, e.g. asking for a
     * scratch type after a wheel prize was saved.
     */
    internal inline fun <reified C : CollectPrizeSource> get(context: Context): C? {
        return securePrize.load(context) as? C
    }

    internal fun randomPrize(wheel: Wheel, context: Context): CollectWheelPrize? {
        val reward = WheelReward(wheel)
        return randomPrize(
            index = reward.index,
            collect = reward,
            dataPrizes = wheel.bytesPrizes,
            context = context
        )?.toWheel()
    }

    /**
     * A null scratch config still builds a ScratchReward, but `dataPrizes` is then null, so the
     * generic path returns null and nothing is saved.
     */
    internal fun randomPrize(scratch: Scratch?, context: Context): CollectScratchPrize? {
        val reward = ScratchReward(scratch)
        return randomPrize(
            index = reward.index,
            collect = reward,
            dataPrizes = scratch?.bytesPrizes,
            context = context
        )?.toScratch()
    }

    internal fun randomPrize(harvest: Harvest?, context: Context): CollectHarvestPrize? {
        val reward = HarvestReward(harvest)
        return randomPrize(
            index = reward.index,
            collect = reward,
            dataPrizes = harvest?.bytesPrizes,
            context = context
        )?.toHarvest()
    }

    internal fun randomPrize(
        index: Int,
        collect: CollectPrize,
        dataPrizes: List<Prize<ByteArray>>?,
        context: Context
    ): AccessibleCollectPrize? {
        // This `when` is used as a value and has no else branch, so it must cover every
        // CollectPrize case; a new subtype will not compile until a branch and helper are added
        // here.
        return when (collect) {
            is CollectPrize.Wheel -> wheelRandomPrize(index, dataPrizes, collect, context)
            is CollectPrize.Scratch -> scratchRandomPrize(index, dataPrizes, collect, context)
            is CollectPrize.Harvest -> harvestRandomPrize(index, dataPrizes, collect, context)
        }
    }

    private fun wheelRandomPrize(
        index: Int,
        dataPrizes: List<Prize<ByteArray>>?,
        reward: CollectPrize.Wheel,
        context: Context
    ): AccessibleCollectPrize? {
        // A missing list or an out-of-range index returns null before saving, so the store keeps
        // its previous content; e.g. index 3 against three prizes (indices 0 to 2) yields null.
        val dataPrize = dataPrizes?.getOrNull(index) ?: return null
        // A null result from `save` passes through `toAccessible` as null and reaches the
        // overload's conversion as null.
        return securePrize.save(
            collect = CollectWheelPrize(
                type = WidgetType.WHEEL,
                index = index,
                prize = dataPrize,
                metadata = reward,
            ),
            context = context
        )?.toAccessible()
    }

    private fun scratchRandomPrize(
        index: Int,
        dataPrizes: List<Prize<ByteArray>>?,
        reward: CollectPrize.Scratch,
        context: Context
    ): AccessibleCollectPrize? {
        // Same lookup rule as the wheel helper: a null list or a bad index ends here with null and
        // no save.
        val dataPrize = dataPrizes?.getOrNull(index) ?: return null
        return securePrize.save(
            collect = CollectScratchPrize(
                type = WidgetType.SCRATCH,
                index = index,
                prize = dataPrize,
                metadata = reward,
            ),
            context = context
        )?.toAccessible()
    }

    private fun harvestRandomPrize(
        index: Int,
        dataPrizes: List<Prize<ByteArray>>?,
        reward: CollectPrize.Harvest,
        context: Context
    ): AccessibleCollectPrize? {
        val dataPrize = dataPrizes?.getOrNull(index) ?: return null
        // The concrete prize class saved here is what `get<C>` later matches against.
        return securePrize.save(
            collect = CollectHarvestPrize(
                type = WidgetType.HARVEST,
                index = index,
                prize = dataPrize,
                metadata = reward,
            ),
            context = context
        )?.toAccessible()
    }
}
