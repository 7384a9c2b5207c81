/*
 * Lets callers write StreakService.mock() to get a new StreakMockService instance.
 */
package com.lorvetor.tappsdk.progression.core.network.streak.mocks

import com.lorvetor.tappsdk.progression.core.network.streak.StreakService

internal fun StreakService.Companion.mock(): StreakService {
    return StreakMockService()
}
