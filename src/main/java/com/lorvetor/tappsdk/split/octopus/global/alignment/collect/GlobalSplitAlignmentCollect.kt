package com.lorvetor.tappsdk.split.octopus.global.alignment.collect

import android.content.Context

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
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces.CollectPrizeSource
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces.toAccessible
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.scratch.CollectScratchPrize
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.scratch.toScratch
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.wheel.CollectWheelPrize
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.wheel.toWheel
import com.lorvetor.tappsdk.split.core.security.SecureSplitAlignmentCollectPrize
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

/**
 * Class responsible for handling collect prize alignment within a split configuration.
 * Manages the random selection and storage of prizes.
 *
 * @property global The [GlobalSplitAlignment] instance associated with this collection.
 */
class GlobalSplitAlignmentCollect internal constructor(
    internal val global: GlobalSplitAlignment,
) {

    /**
     * Constructed with global.uuid, so the stored prize is tied to this alignment's uuid and not
     * shared with other alignments.
     */
    @JvmField
    internal val securePrize = SecureSplitAlignmentCollectPrize(global.uuid)

    /**
     * Clears the currently stored prize.
     * @param context The Android [Context] used for accessing shared preferences or other persistence mechanisms.
     */
    internal fun clearPrize(context: Context) = securePrize.clear(context)

    /**
     * Retrieves the currently stored prize.
     * @param context The Android [Context] used for accessing shared preferences or other persistence mechanisms.
     * @return The [Prize] object containing byte array data, or null if no prize is stored.
     */
    internal fun prize(context: Context): Prize<ByteArray>? = securePrize.load(context)?.prize

    /**
     * Retrieves a specific [CollectPrizeSource] of a given type from storage.
     * @param context The Android [Context] used for accessing shared preferences or other persistence mechanisms.
     * @return The loaded [CollectPrizeSource] of type [C], or null if the prize is not found or cannot be cast.
     */
    internal inline fun <reified C: CollectPrizeSource> get(
        context: Context,
    ): C? {
        // A safe cast with a reified type, so a stored prize of another widget type gives null
        // instead of throwing.
        return securePrize.load(context) as? C
    }

    /**
     * Selects a random prize for a wheel widget.
     * @param wheel The [Wheel] configuration containing prize data.
     * @param context The Android [Context] used for prize storage.
     * @return The randomly selected [CollectWheelPrize], or null if no prize could be selected.
     */
    internal fun randomPrize(
        wheel: Wheel,
        context: Context,
    ): CollectWheelPrize? {
        // The prize index comes from reward.index; this method draws nothing itself, it only looks
        // up and stores the prize at that index.
        val reward = WheelReward(wheel)
        // The reward also serves as the CollectPrize that picks the wheel branch of the dispatcher
        // below.
        val prize = randomPrize(reward.index, reward, wheel.bytesPrizes, context)
        return prize?.let { prize.toWheel() }
    }

    /**
     * Selects a random prize for a scratch widget.
     * @param scratch The [Scratch] configuration containing prize data.
     * @param context The Android [Context] used for prize storage.
     * @return The randomly selected [CollectScratchPrize], or null if no prize could be selected.
     */
    internal fun randomPrize(
        scratch: Scratch?,
        context: Context,
    ): CollectScratchPrize? {
        // The scratch config may be null; a null config means null bytesPrizes, so nothing is
        // saved and null is returned.
        val reward = ScratchReward(scratch)
        val prize = randomPrize(reward.index, reward, scratch?.bytesPrizes, context)
        return prize?.let { prize.toScratch() }
    }

    /**
     * Selects a random prize for a harvest widget.
     * @param harvest The [Harvest] configuration containing prize data.
     * @param context The Android [Context] used for prize storage.
     * @return The randomly selected [CollectHarvestPrize], or null if no prize could be selected.
     */
    internal fun randomPrize(
        harvest: Harvest?,
        context: Context,
    ): CollectHarvestPrize? {
        // As with scratch, a null harvest yields null without touching storage.
        val reward = HarvestReward(harvest)
        val prize = randomPrize(reward.index, reward, harvest?.bytesPrizes, context)
        return prize?.let { prize.toHarvest() }
    }

    /**
     * Internal dispatcher for selecting a random prize based on the collection type.
     * @param index The index of the prize to select.
     * @param collect The [CollectPrize] type instance.
     * @param dataPrizes The list of all prizes available for the widget.
     * @param context The Android [Context] used for prize storage.
     * @return The selected [AccessibleCollectPrize], or null if selection failed.
     */
    internal fun randomPrize(
        index: Int,
        collect: CollectPrize,
        dataPrizes: List<Prize<ByteArray>>?,
        context: Context,
    ): AccessibleCollectPrize? {
        // A `when` expression with no else branch, so adding a CollectPrize subtype fails to
        // compile until it gets a branch here.
        return when (collect) {
            is CollectPrize.Wheel -> wheelRandomPrize(index, dataPrizes, collect, context)
            is CollectPrize.Scratch -> scratchRandomPrize(index, dataPrizes, collect, context)
            is CollectPrize.Harvest -> harvestRandomPrize(index, dataPrizes, collect, context)
        }
    }

    private fun wheelRandomPrize(
        index: Int,
        dataPrizes: List<Prize<ByteArray>>?,
        collectPrize: CollectPrize.Wheel,
        context: Context,
    ): AccessibleCollectPrize? {
        // getOrNull turns a negative or out-of-range index, or a null list, into null, and save
        // then never runs.
        return dataPrizes?.getOrNull(index)?.let { data ->
            val collectWheelPrize = CollectWheelPrize(WidgetType.WHEEL, index, data, collectPrize)
            // Returns the saved result, not the local object, so a null from save becomes null for
            // the caller.
            securePrize.save(collectWheelPrize, context)?.toAccessible()
        }
    }

    private fun scratchRandomPrize(
        index: Int,
        dataPrizes: List<Prize<ByteArray>>?,
        collectPrize: CollectPrize.Scratch,
        context: Context,
    ): AccessibleCollectPrize? {
        return dataPrizes?.getOrNull(index)?.let { data ->
            val collectScratchPrize =
                CollectScratchPrize(WidgetType.SCRATCH, index, data, collectPrize)
            // As for the wheel, a null from save gives the caller null.
            securePrize.save(collectScratchPrize, context)?.toAccessible()
        }
    }

    private fun harvestRandomPrize(
        index: Int,
        dataPrizes: List<Prize<ByteArray>>?,
        collectPrize: CollectPrize.Harvest,
        context: Context,
    ): AccessibleCollectPrize? {
        return dataPrizes?.getOrNull(index)?.let { data ->
            val collectHarvestPrize =
                CollectHarvestPrize(WidgetType.HARVEST, index, data, collectPrize)
            // As for the wheel, a null from save gives the caller null.
            securePrize.save(collectHarvestPrize, context)?.toAccessible()
        }
    }
}
