/*
 * Serializable streak configuration holding a host, version, deep links and lists of churn and
 * streak templates, both lists defaulting to empty when absent from the input; it extends
 * StreaksData and finds a streak template per day.
 */
package com.lorvetor.tappsdk.progression.models.streaks

import com.lorvetor.tappsdk.progression.models.deeplinks.DeepLinks
import com.lorvetor.tappsdk.progression.models.streaks.data.StreaksData
import com.lorvetor.tappsdk.progression.models.templates.churn.ChurnTemplate
import com.lorvetor.tappsdk.progression.models.templates.streak.StreakTemplate
import com.lorvetor.tappsdk.progression.models.templates.streak.template
import kotlinx.serialization.Serializable

@Serializable
internal data class Streaks(
    internal val host: String,
    internal val version: Int,
    internal val deepLinks: DeepLinks,
    internal val churnTemplates: List<ChurnTemplate> = listOf(),
    internal val streakTemplates: List<StreakTemplate> = listOf()
) : StreaksData() {

    /**
     * Delegates to the template extension on the streak template list, which decides how a day
     * maps to a template and what an unmatched day returns.
     */
    internal fun streak(day: Int) = streakTemplates.template(day)
}
