/*
 * Extends the clearable data loader with a suspending load step that takes a day number, an
 * optional widget config and optional attributes.
 */
package com.lorvetor.tappsdk.split.core.assets.loaders.sources

import android.content.Context
import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes

internal interface SplitAlignmentAssetLoader : SplitAlignmentDataLoader {

    suspend fun load(
        day: Int, config: WidgetConfig?,
        attributes: Attributes?, context: Context
    )
}
