package com.lorvetor.tappsdk.core.extensions

import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.Crypto

import java.io.File

import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.serializer

/**
 * Writes [objc] to this file as CBOR and returns it.
 */
public inline fun <reified O> File.write(objc: O): O {
    // Replaces the whole file. Encoding and write errors reach the caller.
    writeBytes(cbor.encodeToByteArray(objc))
    return objc
}

/**
 * Reads a CBOR encoded object from this file, or null if the file is missing or unreadable.
 */
public inline fun <reified O> File.read(): O? {
    // A missing file and undecodable content both give null, so callers cannot tell them apart.
    if (exists().not()) return null
    return try {
        cbor.decodeFromByteArray<O>(readBytes())
    } catch (exc: Exception) {
        null
    }
}

/**
 * Encrypts [objc] as CBOR with [symk] and writes it to this file; returns [objc].
 */
public inline fun <reified O> File.encrypt(objc: O, symk: ByteArray, crypto: Crypto): O {
    // Encryption and write errors reach the caller. Returning objc means the file was written.
    return crypto.encrypt(
        symk,
        cbor.encodeToByteArray<O>(
            objc
        )
    ).also { byteArray: ByteArray ->
        writeBytes(byteArray)
    }
        .let { objc }
}

/**
 * Decrypts this file with [symk] and decodes its CBOR content, or returns null on failure.
 */
public inline fun <reified O> File.decrypt(symk: ByteArray, crypto: Crypto): O? {
    // A missing file, a wrong key and corrupt bytes all give null.
    if (exists().not()) return null
    return try {
        cbor.decodeFromByteArray<O>(
            deserializer = serializer<O>(),
            bytes = crypto.decrypt(symk, readBytes())
        )
    } catch (exc: Exception) {
        null
    }
}

/**
 * Deletes this file or directory, attempting to do so safely, without throwing exceptions.
 *
 * For method usage refer to [File.deleteRecursively].
 *
 * @return `true` if the files were successfully deleted or `false` otherwise.
 */
public fun File.safeDeleteRecursively(): Boolean {
    // Also false when only part of the tree was removed.
    return runCatching {
        deleteRecursively()
    }.getOrDefault(false)
}
