/*
 * Gives code in this module a short top-level name for the widget object.
 */
package com.lorvetor.tappsdk.progression.octopus.widget.global

internal val progression: GlobalProgressionWidget
    get() = GlobalProgressionWidget
