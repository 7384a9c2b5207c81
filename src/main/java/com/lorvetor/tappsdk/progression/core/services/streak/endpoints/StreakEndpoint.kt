package com.lorvetor.tappsdk.progression.core.services.streak.endpoints

import com.lorvetor.tappsdk.core.network.http.HTTPEndpoint
import com.lorvetor.tappsdk.progression.core.environment.ProgressionEnvironment
import java.net.URL

/**
 * Represents endpoints, which can be used to contact in network layer. The [HTTPEndpoint] interface
 * is used for the definition of the needed parameters by constructing a custom URL. This is unique
 * per service.
 */

internal sealed class StreakEndpoint: HTTPEndpoint {

	/* Variations */

	override val scheme: String
		get() = super.scheme

	/**
	 * Read on every access, so changing the progression environment redirects later requests.
	 */
	override val host: String
		get() = ProgressionEnvironment.environment.rawValue

	/**
	 * The version travels as a query inside the path, e.g. id "abc", version 3 gives
	 * "/api/widgets/abc/config-json?version=3". The when must cover every sealed subclass.
	 */
	override val path: String
		get() = when (this) {
			is FetchById -> "/api/widgets/$id/config-json?version=$version"
		}

	override val url: URL?
		get() = super.url

	/* Sealed Implementations */

	/**
	 * An endpoint, which is used to fetch streaks with the tracker [id].
	 *
	 * @param id The id of the tracker, which streaks are looked for.
	 * @param version The version of the streak tracker.
	 */

	internal data class FetchById(val id: String, val version: Int): StreakEndpoint()
}
