/*
 * Extension helpers that turn strings into other values: class lookups, hex checks and color
 * forms, file-safe names, URLs and URIs, UUIDs and font names, plus an encrypt and decrypt pair.
 * encrypt CBOR-encodes the string, encrypts it with the key from crypto.symk(key) and
 * Base64-encodes the result. decrypt runs those steps in reverse and returns null on any failure.
 * The hex checks feed toArgb, which normalizes a hex color to a '#' form, while toSrgbColor parses
 * 3, 6 or 8 hex digits into a Color.
 */
package com.lorvetor.tappsdk.core.extensions

import android.content.Context
import android.net.Uri
import android.util.Base64
import androidx.compose.ui.graphics.Color
import com.lorvetor.tappsdk.core.global.Color
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.security.crypto.Crypto
import java.net.URL
import java.util.UUID
import kotlin.reflect.KClass
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray

/**
 * Strips a leading "class " as in a Class toString; throws ClassNotFoundException for an unknown
 * name and ClassCastException if it is not a subtype of superType.
 */
fun <T : Any> String.toClassOf(superType: KClass<T>): Class<out T> {
    return Class.forName(removePrefix("class ").trim()).asSubclass(superType.java)
}

/**
 * Accepts only lowercase hex digits, so callers lowercase first, as toArgb does.
 */
fun String.isHex8() = length == 8 && all { it in "0123456789abcdef" }

fun String.isHex6() = length == 6 && all { it in "0123456789abcdef" }

fun String.isNotHex8() = this.length != 8 || any { it !in "0123456789abcdef" }

/**
 * Drops every '.', '-', '/' and ':', so "a-b.c:1" becomes "abc1".
 */
fun String.toFilePath(): String {
    var name = this
    if (name.contains("."))
        name = name.replace(".", "")
    if (name.contains("-"))
        name = name.replace("-", "")
    if (name.contains("/"))
        name = name.replace("/", "")
    if (name.contains(":"))
        name = name.replace(":", "")
    return name
}

fun String.fromBase64(): ByteArray {
    return Base64.decode(this, Base64.DEFAULT)
}

fun String?.notNull() = this ?: String.empty

val String.Companion.empty get() = ""

@Suppress("unused")
val String.Companion.unknown get() = "unknown"

/**
 * Null when the string is not a valid URL, because the constructor's exception is caught.
 */
val String.convertToUrl: URL?
    get() = kotlin.runCatching { URL(this) }.getOrNull()

val String.convertToUri: Uri
    get() = Uri.parse(this)

/**
 * Builds a new Crypto per call; bad Base64, failed decryption or bad CBOR all give null.
 */
fun String.decrypt(key: String, context: Context): String? {
    val crypto = Crypto(context)
    return kotlin.runCatching {
        crypto.decrypt(crypto.symk(key), fromBase64()).let {
            cbor.decodeFromByteArray<String>(it)
        }
    }.getOrNull()
}

/**
 * Unlike decrypt, exceptions here propagate to the caller.
 */
fun String.encrypt(key: String, context: Context): String {
    val crypto = Crypto(context)
    return crypto.encrypt(
        crypto.symk(key), cbor.encodeToByteArray(this)
    ).toBase64()
}

fun String.toArgb(): String {
    val clean = trim()
        .removePrefix("#")
        .removePrefix("0x")
        .removePrefix("0X")
        .lowercase()

    if (clean.isHex6()) return "#$clean"

    if (clean.isEmpty()) return this

    if (clean.isNotHex8()) return this

    val rgb = clean.substring(0, 6)
    val alpha = clean.substring(6, 8)

    // Si empieza por "ff" y no termina en "ff", se lee como RRGGBBAA y se reordena a AARRGGBB.
    val looksArgb = alpha != "ff" && rgb.substring(0, 2) == "ff"
    // For example "ff000080" gives "#80ff0000", while "80ff0000" stays "#80ff0000".
    return if (looksArgb) {
        "#" + clean.substring(6, 8) + clean.substring(0, 6)
    } else {
        "#$clean"
    }
}

fun String.toSrgbColor(): Color? {
    // Non-hex characters such as '#' are removed first, so "#FF8800" parses as six digits.
    val cleaned = trim().replace(Regex("[^0-9a-fA-F]"), "")
    val value = cleaned.toLongOrNull(16)

    if (cleaned.isBlank() || value == null) {
        return null
    }

    return when (cleaned.length) {
        // Each nibble times 17 widens it to a byte, so "f80" gives red 255, green 136, blue 0.
        3 -> {
            val r = ((value shr 8) and 0xF) * 17
            val g = ((value shr 4) and 0xF) * 17
            val b = (value and 0xF) * 17

            arrayOf(255L, r, g, b)
        }
        6 -> {
            val r = (value shr 16) and 0xFF
            val g = (value shr 8) and 0xFF
            val b = value and 0xFF

            arrayOf(255L, r, g, b)
        }
        8 -> {
            val r = (value shr 24) and 0xFF
            val g = (value shr 16) and 0xFF
            val b = (value shr 8) and 0xFF
            val alpha = value and 0xFF

            arrayOf(alpha, r, g, b)
        }
        else -> return null
    }.let { Color(it[1].toInt(), it[2].toInt(), it[3].toInt(), it[0].toInt()) }
}

/**
 * A name-based UUID, so the same string always yields the same UUID.
 */
fun String.toUUID(): UUID {
    val inputBytes = toByteArray()
    val uuid = UUID.nameUUIDFromBytes(inputBytes)
    return uuid
}

/**
 * Lowercases and turns '-' into '_', so "Open-Sans" becomes "open_sans".
 */
fun String.toFontName(): String {
    val name = this.lowercase()

    if (name.contains("-")) return name.replace("-", "_")
    else return name
}

fun String.toColor(): Color {
    return Color(this)
}
