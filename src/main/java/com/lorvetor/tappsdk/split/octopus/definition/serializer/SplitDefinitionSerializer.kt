/*
 * Persists a SplitDefinition through DataStore as CBOR bytes encrypted with a symmetric key that
 * Crypto provides for a fixed alias. Writes encode and then encrypt. Reads decrypt and then
 * decode, and any read failure returns a fresh Loading instead of an exception.
 */
package com.lorvetor.tappsdk.split.octopus.definition.serializer

import android.content.Context

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer

import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.Crypto
import com.lorvetor.tappsdk.split.octopus.definition.models.any.SplitDefinition

import java.io.InputStream
import java.io.OutputStream

internal class SplitDefinitionSerializer(val context: Context): Serializer<SplitDefinition> {

    private val crypto = Crypto(context)

    private fun symmetricKey() = crypto.symk("split_definition_serializer_key")

    override val defaultValue: SplitDefinition.Loading = SplitDefinition.Loading()

    override suspend fun writeTo(t: SplitDefinition, output: OutputStream) {
        // Encoding and encryption both finish before output.write, so a failure in either one is
        // swallowed here and no bytes are written.
        runCatching {
            val key = symmetricKey()
            val bytes = cbor.encodeToByteArray(SplitDefinition.serializer(), t)
            output.write(crypto.encrypt(key, bytes))
        }
    }

    override suspend fun readFrom(input: InputStream): SplitDefinition = runCatching {
        val key = symmetricKey()
        try {
            val data = input.readBytes()
            val decrypted = crypto.decrypt(key, data)
            cbor.decodeFromByteArray(SplitDefinition.serializer(), decrypted)
        } catch (ex: Throwable){
            // The outer runCatching also catches this CorruptionException, so getOrNull yields
            // null and the caller gets a new Loading.
            throw CorruptionException("InputStream decrypt Could not read data: ${ex.message}")
        }
    }.getOrNull() ?: SplitDefinition.Loading()
}
