/*
 * Defines the serializable kinds of widget data value and converts them to and from CBOR bytes
 * through the shared cbor instance.
 */
package com.lorvetor.tappsdk.core.octopus.models

import com.lorvetor.tappsdk.core.global.cbor
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer

/**
 * Neither subclass has fields, so only their type tells them apart.
 */
@Serializable
sealed class OctopusAppWidgetDataValue {

    @Serializable
    class Unspecified : OctopusAppWidgetDataValue()

    @Serializable
    class Update : OctopusAppWidgetDataValue()
}

/**
 * Encodes with the serializer of the static type O, so a value typed as the sealed base goes
 * through polymorphic serialization.
 */
inline fun <reified O : OctopusAppWidgetDataValue> O.bytes(): ByteArray =
    cbor.encodeToByteArray(serializer<O>(), this)

/**
 * Any exception from decoding becomes null, so callers cannot tell malformed bytes from other
 * failures.
 */
inline fun <reified O : OctopusAppWidgetDataValue> ByteArray.dataValue(): O? =
    try {
        cbor.decodeFromByteArray(serializer<O>(), this)
    } catch (e: Exception) {
        null
    }
