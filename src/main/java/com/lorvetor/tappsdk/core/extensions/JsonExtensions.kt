/*
 * lenient builds a new Json on every access, ignoring the receiver's own settings; it encodes
 * defaults, skips unknown keys and accepts trailing commas, and decode reads a T from a stream
 * with it.
 */
package com.lorvetor.tappsdk.core.extensions

import java.io.InputStream
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

@OptIn(ExperimentalSerializationApi::class)
val Json.lenient: Json get() = Json {
    this.encodeDefaults = true
    this.ignoreUnknownKeys = true
    this.allowTrailingComma = true
}

@OptIn(ExperimentalSerializationApi::class)
inline fun <reified T> Json.decode(
    stream: InputStream
): T = lenient.decodeFromStream(stream)
