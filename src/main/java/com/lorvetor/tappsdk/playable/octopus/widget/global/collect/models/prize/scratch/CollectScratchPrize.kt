/*
 * Holds a scratch prize for the collect widget: its widget type, index, byte-array prize payload
 * and scratch metadata, reachable through AccessibleCollectPrize and recovered with toScratch.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.scratch

import com.lorvetor.tappsdk.playable.models.widget.config.common.prize.Prize
import com.lorvetor.tappsdk.playable.models.widget.config.enums.WidgetType
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.CollectPrize
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces.AccessibleCollectPrize
import kotlinx.serialization.Serializable

/**
 * The metadata is a var, so the scratch data can be swapped after construction without rebuilding
 * the prize.
 */
@Serializable
internal class CollectScratchPrize(
    override val type: WidgetType,
    override val index: Int,
    override val prize: Prize<ByteArray>,
    internal var metadata: CollectPrize.Scratch
) : AccessibleCollectPrize
