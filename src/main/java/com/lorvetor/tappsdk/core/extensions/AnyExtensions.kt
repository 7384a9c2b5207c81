package com.lorvetor.tappsdk.core.extensions

import org.json.JSONArray
import org.json.JSONObject
import kotlin.reflect.full.memberProperties

/**
 * Combines the hash codes of this object with two additional integer values.
 *
 * @param a The first additional integer value to include in the hash.
 * @param b The second additional integer value to include in the hash.
 * @return A combined hash generated from the object's hash code and the two integers.
 */
internal fun Any.combineHash(a: Int, b: Int): Int {
    // Example: hashCode 1, a = 2, b = 3 gives (31 + 2) * 31 + 3 = 1026. Int arithmetic wraps
    // silently on overflow, and argument order matters, so (a, b) and (b, a) usually differ.
    return (31 * hashCode() + a) * 31 + b
}

/**
 * Converts this [Any] object into a JSON-compatible value.
 * - If it's already a JSON-compatible type (JSONObject, JSONArray, String, Number, Boolean), returns as is.
 * - If it's a Map, converts to a JSONObject with string keys and nested values converted (null values stay null).
 * - If it's a Collection, converts to a JSONArray with nested values converted (null elements stay null).
 * - If it's an Enum, returns the enum's name as a string.
 * - Otherwise, converts to a JSONObject using reflection.
 *
 * @return A JSON-compatible object derived from this [Any] instance.
 */
internal fun Any.toJsonValue(): Any = when (this) {
    is JSONObject, is JSONArray, is String, is Number, is Boolean -> this
    is Map<*, *> -> JSONObject(mapKeys { it.key.toString() }.mapValues { (_, v) -> v?.toJsonAny() })
    is Collection<*> -> JSONArray(this.map { it?.toJsonAny() })
    is Enum<*> -> this.name
    else -> this.toJsonObject()
}

/**
 * Converts this [Any] instance into a JSON-compatible object.
 * - If this is null, returns [JSONObject.NULL].
 * - If this is already a JSON-compatible type (JSONObject, JSONArray, String, Number, Boolean), returns it directly.
 * - If this is a Map, converts to JSONObject with string keys and nested values converted.
 * - If this is a Collection, converts to JSONArray with nested values converted.
 * - If this is an Enum, returns its name as a string.
 * - Otherwise, attempts to introspect the object's properties and convert them into a JSONObject.
 *
 * @return A JSON-compatible object (`JSONObject` or primitive JSON types) derived from this [Any] instance.
 */
internal fun Any?.toJsonAny(): Any = when (this) {
    // Null becomes JSONObject.NULL rather than a Kotlin null, so the result is never null and
    // nested nulls keep their key or slot.
    null -> JSONObject.NULL
    is JSONObject, is JSONArray, is String, is Number, is Boolean -> this
    is Map<*, *> -> this.mapKeys { it.key.toString() }.mapValues { (_, v) -> v.toJsonAny() }.let { JSONObject(it) }
    is Collection<*> -> this.map { it.toJsonAny() }.let { JSONArray(it) }
    is Enum<*> -> this.name
    else -> this.toJsonObject()
}

/**
 * Converts this [Any] object to a [JSONObject] by inspecting its properties via reflection.
 * @return A [JSONObject] containing the object's fields as key-value pairs.
 */
internal fun Any.toJsonObject(): JSONObject {
    val json = JSONObject()
    // If listing or reading properties fails outright, a "value" entry holding toString() is
    // added. Entries put before the failure stay in the object.
    runCatching {
        this::class.memberProperties.forEach { prop ->
            val value = runCatching { prop.getter.call(this) }.getOrNull()
            json.put(prop.name, value.toJsonAny())
        }
    }.onFailure { json.put("value", this.toString()) }
    return json
}
