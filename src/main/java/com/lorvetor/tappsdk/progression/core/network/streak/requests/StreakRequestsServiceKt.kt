/*
 * Lets callers write StreakService.default() to get a new network-backed StreakRequestsService.
 */
package com.lorvetor.tappsdk.progression.core.network.streak.requests

import com.lorvetor.tappsdk.progression.core.network.streak.StreakService

internal fun StreakService.Companion.default(): StreakService {
    return StreakRequestsService()
}
