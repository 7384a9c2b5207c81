/*
 * Adds a mock factory to StreakService's companion that returns a new StreakMockService on every
 * call.
 */
@file:JvmName("StreakMockServiceKt")

package com.lorvetor.tappsdk.progression.core.services.streak.mocks

import com.lorvetor.tappsdk.progression.core.services.streak.StreakService

internal fun StreakService.Companion.mock(): StreakService {
	return StreakMockService()
}
