package com.lorvetor.tappsdk.progression.core.services.streak.mocks

import android.content.Context
import com.lorvetor.tappsdk.progression.core.services.streak.StreakService

/**
 * A mocked service implementation of the [StreakService] interface.
 */

internal class StreakMockService: StreakService {

	/* Variations */

	override suspend fun fetchBy(id: String, version: Int, context: Context): StreakService.FetchByResponse {
		TODO("Not yet implemented")
	}
}
