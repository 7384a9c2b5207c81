/*
 * Builds sets of AppearanceOption values: every value, only the given values, or every value
 * except the given ones.
 */
package com.lorvetor.tappsdk.core.appearance.options

@Suppress("NOTHING_TO_INLINE")
fun AppearanceOption.Companion.all(): Set<AppearanceOption> = AppearanceOption.values().toSet()

@Suppress("NOTHING_TO_INLINE")
inline fun AppearanceOption.Companion.only(vararg options: AppearanceOption): Set<AppearanceOption> =
    options.toSet()

/**
 * Duplicates in excluded do not matter, since both sides are sets.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun AppearanceOption.Companion.all(vararg excluded: AppearanceOption): Set<AppearanceOption> =
    all() - excluded.toSet()
