/*
 * Keeps the playable widget state for DataStore as CBOR bytes encrypted with a symmetric key that
 * Crypto gives under a fixed alias. writeTo encodes and then encrypts, and readFrom decrypts and
 * then decodes, so both methods must use the same alias and serializer. Each call builds a new
 * Crypto from the held context.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.serializer

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.Crypto
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.PlayableDefinition
import java.io.InputStream
import java.io.OutputStream

class PlayableStateSerializer(val context: Context) : Serializer<PlayableDefinition> {

    /**
     * DataStore falls back to this Loading value when no stored file exists yet.
     */
    override val defaultValue: PlayableDefinition.Loading = PlayableDefinition.Loading()

    override suspend fun readFrom(input: InputStream): PlayableDefinition {
        val crypto = Crypto(context)
        return try {
            val key = crypto.symk("playable_state_serializer_key")
            try {
                cbor.decodeFromByteArray(
                    deserializer = PlayableDefinition.serializer(),
                    bytes = crypto.decrypt(key, input.readBytes())
                )
            } catch (serializerException: Throwable) {
                throw CorruptionException("InputStream decrypt Could not read data: ${serializerException.message}")
            }
        } catch (serializerException: Throwable) {
            // Every failure ends up here, including the CorruptionException thrown by the inner
            // catch and any failure to get the key, so reading never throws and gives a fresh
            // Loading instead.
            PlayableDefinition.Loading()
        }
    }

    override suspend fun writeTo(t: PlayableDefinition, output: OutputStream) {
        val crypto = Crypto(context)
        try {
            // The bytes written are the encrypted CBOR, which is the exact input readFrom
            // decrypts.
            output.write(
                crypto.encrypt(
                    crypto.symk("playable_state_serializer_key"),
                    cbor.encodeToByteArray(
                        serializer = PlayableDefinition.serializer(),
                        value = t
                    )
                )
            )
        } catch (throwable: Throwable) {
            // write failures are passed on so DataStore keeps the previous file
            throw throwable
        }
    }
}
