/*
 * Serializes a value typed as an interface by writing a two-element structure: the runtime class's
 * qualified name, then the value encoded with that class's serializer, looked up by reflection.
 * The descriptor takes its element names from the constants in InterfaceSerializerKt, and
 * deserialize passes that same descriptor to the decode extension.
 */
package com.lorvetor.tappsdk.core.serializers.interfaces

import com.lorvetor.tappsdk.core.extensions.decode
import com.lorvetor.tappsdk.core.global.SerialDescriptor
import com.lorvetor.tappsdk.core.global.reflectSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

public open class InterfaceSerializer<T: Any>(private val name: String): KSerializer<T> {

    override val descriptor: SerialDescriptor =
        SerialDescriptor(name, type, payload)

    override fun deserialize(decoder: Decoder): T = decoder.decode(descriptor)

    // Writes the concrete class name first, then the value with that class's serializer.
    override fun serialize(encoder: Encoder, value: T) {
        // Anonymous and local classes have no qualified name, so serializing one fails here.
        val qualifiedName = value::class.qualifiedName ?: error("No qualifiedName for ${value::class}")
        val serializer = reflectSerializer<T>(value::class)
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, qualifiedName)
            encodeSerializableElement(descriptor, 1, serializer, value)
        }
    }
}
