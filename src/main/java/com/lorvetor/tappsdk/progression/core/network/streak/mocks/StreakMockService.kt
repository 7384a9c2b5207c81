/*
 * A StreakService implementation that makes no network request; the companion's mock() factory
 * returns it.
 */
package com.lorvetor.tappsdk.progression.core.network.streak.mocks

import android.content.Context
import com.lorvetor.tappsdk.progression.core.network.streak.StreakService

internal class StreakMockService : StreakService {
    override suspend fun fetchBy(
        id: String,
        version: Int,
        context: Context
    ): StreakService.FetchByResponse {
        TODO("Not yet implemented")
    }

}
