/*
 * Builds a class descriptor for a two-field envelope whose element names come from the arguments.
 * One field is a string tag and the other is a contextual payload.
 */
package com.lorvetor.tappsdk.core.global

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor

/** serial descriptor **/
@OptIn(InternalSerializationApi::class)
fun SerialDescriptor(
    name: String,
    type: String,
    payload: String,
): SerialDescriptor {
    return buildClassSerialDescriptor(name) {
        element(type, PrimitiveSerialDescriptor(type, PrimitiveKind.STRING))
        // Because the payload is contextual, its serializer has to be resolved at runtime rather
        // than fixed by this descriptor.
        element(payload, buildSerialDescriptor(payload, SerialKind.CONTEXTUAL))
    }
}
