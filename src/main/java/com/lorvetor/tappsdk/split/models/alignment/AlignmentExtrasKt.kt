/*
 * Encodes AlignmentExtras subtypes to CBOR bytes and decodes them back through the shared cbor
 * instance; reification picks the serializer of the concrete subtype.
 */
package com.lorvetor.tappsdk.split.models.alignment

import com.lorvetor.tappsdk.core.global.cbor
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray

internal inline fun <reified O : AlignmentExtras> O.bytes(): ByteArray {
    return cbor.encodeToByteArray(this)
}

internal inline fun <reified O : AlignmentExtras> ByteArray.dataValue(): O? {
    // Any decode failure, such as malformed bytes or a mismatched type, yields null instead of
    // throwing.
    return try {
        cbor.decodeFromByteArray<O>(this)
    } catch (e: Exception) {
        null
    }
}
