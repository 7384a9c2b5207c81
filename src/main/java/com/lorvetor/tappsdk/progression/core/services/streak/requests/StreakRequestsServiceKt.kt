/*
 * Supplies the default StreakService, a new StreakRequestsService on each call.
 */
package com.lorvetor.tappsdk.progression.core.services.streak.requests

import com.lorvetor.tappsdk.progression.core.services.streak.StreakService

// MARK: - Default Extension
internal fun StreakService.Companion.default(): StreakService {
    return StreakRequestsService()
}
