/*
 * Serializable payload envelope with optional null-default metadata and a required integer
 * version.
 */
package com.lorvetor.tappsdk.core.network.http.responses

import kotlinx.serialization.Serializable

@Serializable
data class HTTPVersionResponse<Data, Meta>(val data: Data, val meta: Meta? = null, val version: Int)
