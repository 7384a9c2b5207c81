package com.lorvetor.tappsdk.core.extensions

import com.lorvetor.tappsdk.core.global.reflectSerializerByName
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder

// Element indices of the name/payload wrapper
internal val CompositeDecoder.Companion.DECODE_NAME: Int get() = 0
/**
 * These indices must match the element order in the wrapper descriptor: the name at 0 and the
 * payload at 1.
 */
internal val CompositeDecoder.Companion.DECODE_TYPE: Int get() = 1

/**
 * An extension for decoding a payload element whose serializer is looked up by [lastName].
 * We retrieve the deserialization strategy at runtime, then decode.
 */
internal inline fun <reified T> CompositeDecoder.decodeSerializableElement(
    descriptor: SerialDescriptor,
    lastName: String?
): T {
    // The typeName was decoded at index 0
    check(lastName != null) { "Missing name before payload" }
    // This is an unchecked cast, so a serializer of the wrong type fails only while decoding or
    // when the value is used. The literal 1 below must stay equal to DECODE_TYPE.
    val strategy = reflectSerializerByName<T>(lastName) as DeserializationStrategy<T>
    // Decode the polymorphic type at index=1
    return decodeSerializableElement(descriptor, 1, strategy)
}
