/*
 * Builds a transparent loading view that fills its parent. It holds the loading drawable stretched
 * over the whole box, followed by a progress indicator drawn at 0.8 alpha.
 */
package com.lorvetor.tappsdk.split.octopus.ui.split.loading

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.images.fill.OctopusFillImage
import com.lorvetor.tappsdk.core.octopus.components.indicators.progress.OctopusProgressIndicator
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus

internal fun SplitLoading(context: Context, metadata: OctopusMetadata): ViewableOctopus {

    // 容器
    val box = OctopusCenterBox(context = context)
        .fillMaxWidth()
        .fillMaxHeight()
        .background(color = Color.Transparent)

    // 背景
    OctopusFillImage(context = context)
        .fillMaxSize()
        .drawable(R.drawable.loading)
        .apply {
            // The image is added first, so it precedes the indicator in the box's children.
            box.child(this)
        }

    // 进度条
    OctopusProgressIndicator(context = context)
        .alpha(0.8F)
        .width(OctopusDP(metadata.ratio(90F)))
        .height(OctopusDP(metadata.ratio(90F)))
        .apply {
            // Width and height both use metadata.ratio(90F), so the indicator is square.
            box.child(this)
        }

    return box
}
