/*
 * Serializable streak band covering minStreak through maxStreak inclusive, paired with the churn
 * templates that apply inside it.
 */
package com.lorvetor.tappsdk.progression.models.templates.streak

import com.lorvetor.tappsdk.progression.models.templates.churn.ChurnTemplate
import kotlinx.serialization.Serializable

@Serializable
internal data class StreakTemplate(
    internal val minStreak: Int,
    internal val maxStreak: Int,
    internal val templates: List<ChurnTemplate>
) {
    /**
     * Rebuilt on each read; if minStreak exceeds maxStreak the range is empty and no day falls in
     * it.
     */
    internal val range: IntRange
        get() = IntRange(minStreak, maxStreak)
}
