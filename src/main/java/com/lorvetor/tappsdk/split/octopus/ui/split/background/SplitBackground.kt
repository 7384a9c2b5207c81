/*
 * Produces the split background. When splitConfig and its dataAssets are both present, it returns
 * a crop image of dataAssets.bg sized to metadata.size; otherwise it returns an EmptyOctopus.
 */
package com.lorvetor.tappsdk.split.octopus.ui.split.background

import android.content.Context
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.components.empty.EmptyOctopus
import com.lorvetor.tappsdk.core.octopus.components.images.crop.OctopusCropImage
import com.lorvetor.tappsdk.core.octopus.foundation.dp.OctopusDP
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.split.models.config.SplitConfig

internal fun SplitBackground(
    context: Context,
    metadata: OctopusMetadata,
    splitConfig: SplitConfig?
): ViewableOctopus? {

    // The return inside let leaves the whole function, so the fallback at the end is reached only
    // when splitConfig is null.
    splitConfig?.let {

        val dataAssets = it.dataAssets

        return if (dataAssets != null) {

            // 背景图片
            OctopusCropImage(context = context)
                .bitmap(dataAssets.bg)
                .width(OctopusDP(metadata.size.width))
                .height(OctopusDP(metadata.size.height))

        } else {

            EmptyOctopus()

        }
    }

    return EmptyOctopus()
}
