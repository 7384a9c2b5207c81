/*
 * Declares the streak network contract on top of NetworkService typed by StreakEndpoint. Its one
 * fetchBy call suspends and returns Streaks wrapped in FetchByResponse.
 */
package com.lorvetor.tappsdk.progression.core.services.streak

import android.content.Context
import com.lorvetor.tappsdk.core.network.NetworkService
import com.lorvetor.tappsdk.progression.core.services.streak.endpoints.StreakEndpoint
import com.lorvetor.tappsdk.progression.models.streaks.Streaks

/**
 * The network service, used for communication with endpoints sending/receiving streaks.
 */

internal interface StreakService: NetworkService<StreakEndpoint> {

	data class FetchByResponse(val streaks: Streaks)

	suspend fun fetchBy(id: String, version: Int, context: Context): FetchByResponse

	/**
	 * It is empty, but it gives extensions such as mock() a receiver.
	 */
	companion object
}
