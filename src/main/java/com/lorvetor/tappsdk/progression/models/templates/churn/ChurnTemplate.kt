package com.lorvetor.tappsdk.progression.models.templates.churn

import com.lorvetor.tappsdk.core.extensions.zero
import com.lorvetor.tappsdk.progression.models.texts.Texts
import kotlinx.serialization.Serializable

/**
 * Decoding fails when textColor or streakIcon is absent, since only those two have no default.
 */
@Serializable
internal data class ChurnTemplate(
    /** The minimum streak value required to display this churn template */
    internal val minStreak: Int = Int.zero,
    
    /** The maximum streak value for this churn template */
    internal val maxStreak: Int = Int.MAX_VALUE,
    
    /** List of localized texts for this churn template */
    internal val texts: List<Texts> = emptyList(),
    
    /** List of available visual effects for this churn template */
    internal val effects: List<String> = emptyList(),
    
    /** List of available character images for this churn template */
    internal val characters: List<String> = emptyList(),
    
    /** List of available background images for this churn template */
    internal val backgrounds: List<String> = emptyList(),
    
    /** Optional custom font name for this churn template */
    internal val font: String? = null,
    
    /** Text color hex code for this churn template (required) */
    internal val textColor: String,
    
    /** Icon identifier or asset name for the churn template */
    internal val streakIcon: String,

    /**Title font size for the title text*/
    internal val titleFontSize : Float = 32f,

    /**Subtitle font size for the description text*/
    internal val subtitleFontSize: Float = 16f
) {
    internal val icon : String get() = streakIcon

    /**
     * Each call shuffles a new copy, so picks vary between calls; a list shorter than limit comes
     * back whole, and a negative limit throws.
     */
    internal fun effects(limit: Int): List<String> = effects.shuffled().take(limit)
    /**
     * Same rules as effects(limit).
     */
    internal fun characters(limit: Int): List<String> = characters.shuffled().take(limit)
    internal fun backgrounds(limit: Int): List<String> = backgrounds.shuffled().take(limit)
}
