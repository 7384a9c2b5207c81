package com.lorvetor.tappsdk.split.providers

import android.content.Context
import com.lorvetor.tappsdk.split.models.config.SplitConfig
import com.lorvetor.tappsdk.split.octopus.definition.models.any.SplitDefinition
import com.lorvetor.tappsdk.split.providers.alignment.SplitAlignmentProvider

/**
 * Each side's settings come from its own half of config; a null config passes null to both
 * providers.
 */
internal suspend fun SplitDefinition.Available.update(left: SplitAlignmentProvider, right: SplitAlignmentProvider, config: SplitConfig?, context: Context) {
    update(
        config = config,
        left = left.config(config?.left, context),
        right = right.config(config?.right, context)
    )
}
