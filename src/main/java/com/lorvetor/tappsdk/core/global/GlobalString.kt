/*
 * Produces identifiers for the device and for single uses. systemUUID returns the platform
 * ANDROID_ID, keystoreUUID derives a stable value from a key pair kept in the Android Keystore,
 * and uuidString returns a new random UUID on each call. The functions share no state in memory;
 * keystoreUUID stays the same across calls because its key persists under a fixed alias.
 */
package com.lorvetor.tappsdk.core.global

import android.content.Context
import android.provider.Settings
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.util.UUID

/**
 * Returns null when the ID is missing, blank or the shared value, so callers can fall back to
 * another identifier.
 */
fun systemUUID(context: Context): String? {
    val androidID = Settings.Secure.getString(
        context.contentResolver,
        Settings.Secure.ANDROID_ID,
    )

    // "9774d56d682e549c" is a non-unique ANDROID_ID shared by many devices
    if (androidID.isNullOrBlank() == false && androidID != "9774d56d682e549c") {
        return androidID
    }

    return null
}

fun keystoreUUID(): String {
    val keyStore = KeyStore.getInstance("AndroidKeyStore")
    keyStore.apply { load(null) }

    // The key pair is generated only when the alias is absent, so later calls reuse it and return
    // the same string.
    if (keyStore.containsAlias("device_id_key") == false) {
        val keyPairGenerator = KeyPairGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_EC,
            "AndroidKeyStore",
        )

        keyPairGenerator.initialize(
            KeyGenParameterSpec.Builder("device_id_key", KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setUserAuthenticationRequired(false)
                .build(),
        )

        keyPairGenerator.generateKeyPair()
    }

    val publicKey = keyStore.getCertificate("device_id_key").publicKey
    val publicKeyBytes = publicKey.encoded
    val digest = MessageDigest.getInstance("SHA-256")

    // SHA-256 turns the encoded public key into 32 bytes, and Base64 turns those into 44 URL-safe
    // characters, with one '=' of padding kept.
    val hashBytes = digest.digest(publicKeyBytes)

    return Base64.encodeToString(hashBytes, Base64.NO_WRAP or Base64.URL_SAFE)
}

fun uuidString(): String {
    return UUID.randomUUID().toString()
}
