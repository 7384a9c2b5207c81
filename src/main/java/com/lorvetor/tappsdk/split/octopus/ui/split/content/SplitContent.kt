/*
 * Lays out the split screen inside a transparent box, sized by fitting the constant aspect ratio
 * into the available area. The clamped metadata goes to every callback and to SplitRow. The
 * current split definition decides what goes in the box: an available definition gets the
 * background callback and then a row built from left and right, while a loading definition gets
 * only the loading callback.
 */
package com.lorvetor.tappsdk.split.octopus.ui.split.content

import android.content.Context
import android.util.SizeF
import androidx.compose.ui.graphics.Color
import com.lorvetor.tappsdk.core.extensions.zero
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.split.octopus.definition.models.SplitAvailableDefinition
import com.lorvetor.tappsdk.split.octopus.definition.models.SplitLoadingDefinition
import com.lorvetor.tappsdk.split.octopus.definition.models.any.SplitDefinition
import com.lorvetor.tappsdk.split.octopus.global.split
import com.lorvetor.tappsdk.split.octopus.ui.split.row.SplitRow
import kotlin.math.min

internal fun SplitContent(
    left: (OctopusCenterBox, SplitAvailableDefinition, OctopusMetadata) -> Unit,
    right: (OctopusCenterBox, SplitAvailableDefinition, OctopusMetadata) -> Unit,
    loading: (OctopusCenterBox, SplitLoadingDefinition, OctopusMetadata) -> Unit,
    context: Context,
    metadata: OctopusMetadata,
    background: (OctopusCenterBox, SplitAvailableDefinition, OctopusMetadata) -> Unit
): OctopusCenterBox? {

    // 空视图, 不处理
    if (metadata.size.width == Float.zero) return null

    val offsetY: Float = metadata.width
    val offsetX: Float = metadata.height
    val constant: SizeF = metadata.constant

    // Taking the smaller of the two scales keeps the constant shape inside both bounds. For
    // example, width 400 and height 200 with a constant of 150x100 give ratio min(2, 2.67) = 2, so
    // the size below becomes min(400, 300) = 300 by min(200, 200) = 200.
    val ratio: Float = min(a = (offsetX / constant.height), b = (offsetY / constant.width))

    // 限制宽高
    val alteration: OctopusMetadata = metadata.reflection(width = min(a = offsetY, b = constant.width * ratio), height = min(a = offsetX, b = constant.height * ratio))

    // 容器
    val box: OctopusCenterBox = OctopusCenterBox(context = context)
        .background(Color.Transparent)
        .width(OctopusDP(alteration.size.width))
        .height(OctopusDP(alteration.size.height))

    when (val splitDefinition: SplitDefinition = split.definition.current(context)) {

        is SplitDefinition.Available -> {

            // Background runs before the row is added, so anything it puts in box comes before the
            // row among the children.
            background(box, splitDefinition, alteration)

            // 子视图
            val octopus: ViewableOctopus = SplitRow(left = left, right = right, state = splitDefinition, context = context, metadata = alteration)

            // 添加
            box.child(octopus)

        }

        is SplitDefinition.Loading -> {

            // 加载中
            loading(box, splitDefinition, alteration)
        }
    }

    return box
}
