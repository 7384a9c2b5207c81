/*
 * Holds two template pools with raw byte assets and builds a Streak from one randomly chosen
 * template, decoding only that template's images into bitmaps. Both lists start empty and are
 * mutable vars, so they must be filled before random can give a styled streak.
 */
package com.lorvetor.tappsdk.progression.models.streaks.data

import com.lorvetor.tappsdk.core.extensions.toBitmap
import com.lorvetor.tappsdk.progression.models.deeplinks.DeepLinks
import com.lorvetor.tappsdk.progression.models.streak.Streak
import com.lorvetor.tappsdk.progression.models.template.Template
import com.lorvetor.tappsdk.progression.models.template.asset.Asset
import com.lorvetor.tappsdk.progression.models.templates.churn.randomText

internal open class StreaksData {
    internal var churnData: List<Template<Asset<ByteArray>>> = emptyList()
    internal var streakData: List<Template<Asset<ByteArray>>> = emptyList()

    // Builds a streak from a random churn template when the user is about to churn, otherwise from a streak template
    internal fun random(day: Int, language: String?, deeplinks: DeepLinks?, isAboutToChurn: Boolean): Streak {
        // randomOrNull gives null on an empty pool; then each style setter receives null and both
        // font sizes fall back to 32f, so only day and deeplinks carry real values.
        val selectData = (if (isAboutToChurn) churnData else streakData).randomOrNull()

        return Streak()
            .day(day)
            .deeplinks(deeplinks)
            .font(selectData?.value?.font)
            .textColor(selectData?.value?.textColor)
            .icon(selectData?.asset?.icon?.toBitmap())
            .text(selectData?.value?.let { it.randomText(language) })
            .effect(selectData?.asset?.random(Asset.Random.Effect)?.toBitmap())
            .titleFontSize(selectData?.value?.titleFontSize ?: 32f)
            .character(selectData?.asset?.random(Asset.Random.Character)?.toBitmap())
            .subtitleFontSize(selectData?.value?.subtitleFontSize ?: 32f)
            .background(selectData?.asset?.random(Asset.Random.Background)?.toBitmap())
    }
}
