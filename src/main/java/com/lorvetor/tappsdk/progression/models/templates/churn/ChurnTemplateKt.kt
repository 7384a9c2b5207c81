@file:JvmName("ChurnTemplateKt")

package com.lorvetor.tappsdk.progression.models.templates.churn

/**
 * Returns a random text from this [ChurnTemplate] for a given [language],
 * or `null` if no matching or valid texts are found.
 *
 * If [language] is `null`, `"en"` (English) will be used by default.
 */
internal fun ChurnTemplate.randomText(language: String?): String? {
    // Only the first exact language match is used; an unmatched language gets null, not English.
    return texts.firstOrNull { it.language == (language ?: "en") }
        ?.values
        ?.randomOrNull()
}
