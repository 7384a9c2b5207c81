/*
 * Builds a square OctopusCenterBox with side metadata.cube. Before building it, it makes sure
 * globalAlignment.collect has a winning prize, and draws a random one from harvest when prize
 * returns null. It then steps the alignment state forward with globalAlignment.states.next until
 * the state's rawValue is in alignmentStates or the state is null. Only after that does content
 * fill the box.
 */
package com.lorvetor.tappsdk.split.octopus.ui.alignment.harvest.wrapper

import android.content.Context
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.harvest.Harvest
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import com.lorvetor.tappsdk.split.providers.alignment.states.enums.SplitAlignmentStateRawValue
import com.lorvetor.tappsdk.split.providers.alignment.states.models.state.SplitAlignmentState

internal fun SplitAlignmentHarvestWrapper(
    id: OctopusId,
    harvest: Harvest,
    context: Context,
    metadata: OctopusMetadata,
    alignmentState: SplitAlignmentState?,
    globalAlignment: GlobalSplitAlignment,
    alignmentStates: List<SplitAlignmentStateRawValue>,
    content: OctopusCenterBox.() -> Unit
): OctopusCenterBox {

    // 是否找到中奖奖品
    if (globalAlignment.collect.prize(context) == null) {
        // 未找到奖品
        // 生成一个随机中奖奖品
        globalAlignment.collect.randomPrize(harvest, context)
    }

    // Starts from the caller's state, and a null state skips the loop entirely. Each pass asks for
    // the next state using the week value read once just below, then picks that week's entry from
    // the result.
    var state: SplitAlignmentState? = alignmentState

    // 当前星期
    val week: Int = globalAlignment.days.current(context)

    // 遍历
    while (!alignmentStates.contains(state?.rawValue) && state != null) {
        // 下一个状态
        val next = globalAlignment.states.next(week, context)
        // 更新状态
        state = next?.get(week)
    }

    val box = OctopusCenterBox(context = context)

    // 子视图
    content(box)

    return box
        .width(OctopusDP(metadata.cube))
        .height(OctopusDP(metadata.cube))
}
