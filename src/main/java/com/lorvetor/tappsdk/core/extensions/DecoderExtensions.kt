/*
 * Decodes one structure element by element until the decoder reports it is done, keeping a name
 * and a payload across loop turns, then returns the payload cast to the caller's type.
 */
package com.lorvetor.tappsdk.core.extensions

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

/**
 * Returns an object type of [T].
 * @param descriptor the [SerialDescriptor] used to serialize and deserialize the payload.
 */
@Suppress("UNCHECKED_CAST")
internal inline fun <T> Decoder.decode(descriptor: SerialDescriptor): T {
    var name: String? = null
    var payload: Any? = null
    beginStructure(descriptor).also { decoder ->
        while (true) {
            when (val index = decoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                CompositeDecoder.DECODE_NAME -> name = decoder.decodeStringElement(descriptor, index = 0)
                CompositeDecoder.DECODE_TYPE -> payload = decoder.decodeSerializableElement(descriptor, name)
                else -> error("Unexpected index $index")
            }
        }
        // Reached only after DECODE_DONE breaks the loop; an unexpected index throws first.
        decoder.endStructure(descriptor)
    }
    // The cast is unchecked, so a wrong payload type fails later at the caller's use; a null
    // payload throws IllegalStateException.
    return (payload ?: error("Missing payload")) as T
}
