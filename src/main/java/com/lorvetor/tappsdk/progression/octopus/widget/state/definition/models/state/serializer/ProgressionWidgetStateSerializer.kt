/*
 * Stores the progression widget state for a DataStore as encrypted CBOR. readFrom decrypts the
 * stored bytes with a symmetric key looked up by name and then decodes them. writeTo runs the same
 * steps in reverse with the same named key. A failed read yields a Loading state, and a failed
 * write is swallowed, so nothing is written.
 */
package com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.state.serializer

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.Crypto
import com.lorvetor.tappsdk.progression.octopus.widget.state.definition.models.state.ProgressionWidgetState
import java.io.InputStream
import java.io.OutputStream

class ProgressionWidgetStateSerializer(val context: Context) :
    Serializer<ProgressionWidgetState> {

    override suspend fun readFrom(input: InputStream): ProgressionWidgetState {
        val crypto = Crypto(context)
        return runCatching {
            // The key name must match the one in writeTo, or earlier data cannot be decrypted and
            // reads fall back to Loading.
            val key = crypto.symk("progression_state_serializer_key")
            try {
                val data = crypto.decrypt(key = key, combined = input.readBytes())
                cbor.decodeFromByteArray(ProgressionWidgetState.serializer(), data)
            } catch (e: Throwable) {
                // The enclosing runCatching catches this exception too, so callers get Loading
                // rather than an exception.
                throw CorruptionException("InputStream decrypt Could not read data: ${e.message}")
            }
        }.getOrDefault(ProgressionWidgetState.Loading())
    }

    override suspend fun writeTo(t: ProgressionWidgetState, output: OutputStream) {
        val crypto = Crypto(context)
        runCatching {
            val key = crypto.symk("progression_state_serializer_key")
            val data = crypto.encrypt(
                key = key, plain = cbor.encodeToByteArray(
                    serializer = ProgressionWidgetState.serializer(),
                    value = t
                )
            )
            output.write(data)
        }
    }

    /**
     * Matches the fallback used by readFrom, so an empty store and unreadable data both start as
     * Loading.
     */
    override val defaultValue: ProgressionWidgetState.Loading = ProgressionWidgetState.Loading()

}
