package com.lorvetor.tappsdk.core.extensions

import com.lorvetor.tappsdk.core.logger.entry.LoggerEntry
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * JSON request body of a map: a JSON object with the map's keys.
 */
internal fun Map<String, Any?>.toRequestBody(): RequestBody =
    toJsonValue().toString().toRequestBody("application/json".toMediaType())

/**
 * JSON request body of logger entries: a JSON array with one object per entry.
 */
internal fun List<LoggerEntry>.toRequestBody(): RequestBody =
    toJsonValue().toString().toRequestBody("application/json".toMediaType())
