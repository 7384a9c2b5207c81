/*
 * Selects a streak template for a day by inclusive range. Days past every range clamp to the band
 * with the highest end or the lowest start.
 */
@file:JvmName("StreakTemplateKt")

package com.lorvetor.tappsdk.progression.models.templates.streak

internal val List<StreakTemplate>.ranges: List<IntRange>
    get() = this.mapNotNull { template -> template.range }

internal val List<StreakTemplate>.maxRange: IntRange
    get() = this.ranges.maxByOrNull { it.last } ?: IntRange(Int.MIN_VALUE, Int.MAX_VALUE)

internal val List<StreakTemplate>.minRange: IntRange
    get() = this.ranges.minByOrNull { it.first } ?: IntRange(Int.MIN_VALUE, Int.MAX_VALUE)

// Days outside all ranges fall back to the template with the highest or lowest range.
internal fun List<StreakTemplate>.template(day: Int): StreakTemplate? {
    return when {
        // With ranges 1..3 and 4..7, day 9 gives the 4..7 template, day 0 gives 1..3, and a day in
        // a gap between ranges gives null.
        day > maxRange.last -> this.firstOrNull { it.range == maxRange }
        day < minRange.first -> this.firstOrNull { it.range == minRange }
        else -> this.firstOrNull { day in it.range }
    }
}
