/*
 * Process-wide cache of countdowns keyed by string. computeIfAbsent creates a countdown at most
 * once per missing key, even under concurrent calls, and later lookups return the stored instance.
 */
package com.lorvetor.tappsdk.split.core.services.harvest.countdown.registry

import com.lorvetor.tappsdk.split.core.services.harvest.countdown.SplitHarvestServiceCountdown
import java.util.concurrent.ConcurrentHashMap

internal object SplitHarvestServiceCountdownRegistry {

    // Private

    private val cache = ConcurrentHashMap<String, Any>()

    // Internal

    internal fun get(
        key: String,
        create: () -> SplitHarvestServiceCountdown
    ): SplitHarvestServiceCountdown = this.cache.computeIfAbsent(key) { create() } as SplitHarvestServiceCountdown
}
