/*
 * Serializable split content with optional left and right widget configs and a split config, plus
 * checks that treat a missing side or missing config as empty.
 */
package com.lorvetor.tappsdk.split.octopus.definition.models

import android.content.Context

import com.lorvetor.tappsdk.playable.models.widget.config.WidgetConfig
import com.lorvetor.tappsdk.split.models.config.SplitConfig
import com.lorvetor.tappsdk.split.octopus.global.GlobalSplitWidget
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment

import kotlinx.serialization.Serializable

@Serializable
internal open class SplitAvailableDefinition {
    internal var left: WidgetConfig? = null
    internal var right: WidgetConfig? = null
    internal var config: SplitConfig? = null

    /**
     * Returns true when config is null, its dataAssets is null, or those assets are empty.
     */
    internal fun isConfigEmpty(global: GlobalSplitWidget, context: Context): Boolean {
        val asset = config?.dataAssets
        return asset?.isEmpty() ?: true
    }

    /**
     * Resolves the left asset for the day given by global.days.current(context); a null config or
     * a null asset counts as empty.
     */
    internal fun isLeftEmpty(global: GlobalSplitAlignment, context: Context): Boolean {
        val asset = left?.asset(global.days.current(context))
        return asset?.isEmpty() ?: true
    }

    /**
     * Same rule as isLeftEmpty, applied to the right config.
     */
    internal fun isRightEmpty(global: GlobalSplitAlignment, context: Context): Boolean {
        val asset = right?.asset(global.days.current(context))
        return asset?.isEmpty() ?: true
    }
}
