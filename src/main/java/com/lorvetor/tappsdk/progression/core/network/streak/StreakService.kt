/*
 * Declares the contract for loading a streak configuration by id and version, returned wrapped in
 * FetchByResponse; implementations come from companion extension factories.
 */
package com.lorvetor.tappsdk.progression.core.network.streak

import android.content.Context
import com.lorvetor.tappsdk.core.network.NetworkService
import com.lorvetor.tappsdk.progression.core.network.streak.endpoints.StreakEndpoint
import com.lorvetor.tappsdk.progression.models.streaks.Streaks

internal interface StreakService : NetworkService<StreakEndpoint> {

    companion object {}

    data class FetchByResponse(val streaks: Streaks)

    suspend fun fetchBy(id: String, version: Int, context: Context): FetchByResponse
}
