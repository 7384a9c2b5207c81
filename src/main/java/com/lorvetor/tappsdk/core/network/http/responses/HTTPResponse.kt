/*
 * Serializable envelope holding a payload of type Data plus optional Meta metadata, which defaults
 * to null.
 */
package com.lorvetor.tappsdk.core.network.http.responses

import kotlinx.serialization.Serializable

@Serializable
data class HTTPResponse<Data, Meta>(val data: Data, val meta: Meta? = null)
