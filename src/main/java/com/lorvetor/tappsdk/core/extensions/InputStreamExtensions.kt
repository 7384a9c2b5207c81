package com.lorvetor.tappsdk.core.extensions

import androidx.datastore.core.CorruptionException

import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.Crypto

import java.io.InputStream

import kotlin.io.readBytes

import kotlinx.serialization.serializer

/**
 * Decrypts this stream with [symk] and decodes its CBOR content; throws [CorruptionException] on failure.
 */
public inline fun <reified O> InputStream.decrypt(symk: ByteArray, crypto: Crypto): O {
    // The whole stream is read into memory. It is not closed here.
    try {
        return cbor.decodeFromByteArray<O>(
            deserializer = serializer<O>(),
            bytes = crypto.decrypt(symk, readBytes())
        )
    } catch (thrwbl: Throwable) {
        // CorruptionException lets DataStore run its corruption handler. Only the message is kept;
        // the original exception is not attached as the cause.
        throw CorruptionException("InputStream decrypt Could not read data: ${thrwbl.message}")
    }
}

/**
 * Decrypts this stream with [symk] and decodes its CBOR content, or returns null on failure.
 */
public inline fun <reified O> InputStream.decryptOrNull(symk: ByteArray, crypto: Crypto): O? {
    // Catches Throwable, so errors as well as a wrong key or bad CBOR give null.
    return try {
        cbor.decodeFromByteArray<O>(
            deserializer = serializer<O>(),
            bytes = crypto.decrypt(symk, readBytes())
        )
    } catch (exc: Throwable) {
        null
    }
}
