/*
 * Checks encryption at rest: Crypto's per-name 32-byte keys kept under noBackupFilesDir, its
 * sealing of bytes, and the stores built on it (CryptoPreferences, CryptoFile, FileStorage and the
 * File and SharedPreferences extensions). Each store is written, read back and removed, and a
 * store's read that cannot open its data gives null rather than throwing. Keys persist in files,
 * so a name used twice gets the same key back, and overwriting a key file changes what later reads
 * can open.
 */
package com.lorvetor.tappsdk.core.security

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.decrypt
import com.lorvetor.tappsdk.core.extensions.encrypt
import com.lorvetor.tappsdk.core.security.crypto.Crypto
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import com.lorvetor.tappsdk.core.security.crypto.CryptoPreferences
import com.lorvetor.tappsdk.core.storages.FileStorage
import java.io.File
import javax.crypto.AEADBadTagException
import kotlinx.serialization.Serializable
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The one serializable value every store test writes; data-class equality lets assertEquals
 * compare round trips.
 */
@Serializable
data class CryptoTestValue(val name: String, val count: Int)

@RunWith(RobolectricTestRunner::class)
class CryptoTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val value = CryptoTestValue("prize", 3)

    @Test
    fun cryptoRoundTripsAndRejectsAnotherKey() {
        val crypto = Crypto(context)
        // symk makes the key on first use and keeps it in a file named after the name.
        val key = crypto.symk("a/b key")
        assertEquals(32, key.size)
        // The same name gives the stored key back; the file name is sanitized.
        assertArrayEquals(key, crypto.symk("a/b key"))
        // The slash and the space in "a/b key" both become underscores, so the name gives one file
        // directly in secure/keys.
        assertTrue(File(context.noBackupFilesDir, "secure/keys/a_b_key.key").exists())

        val sealed = crypto.encrypt(key, "hello".toByteArray())
        // Sealed bytes are IV, data and tag: 12 + 5 + 16 = 33 for "hello".
        assertEquals(12 + 5 + 16, sealed.size)
        assertEquals("hello", String(crypto.decrypt(key, sealed)))
        // A null input opens to an empty array, not an error.
        assertEquals(0, crypto.decrypt(key, null).size)
        // Empty data seals to the bare IV and tag, and opens again.
        assertEquals(0, crypto.decrypt(key, crypto.encrypt(key, ByteArray(0))).size)

        val other = crypto.symk("other")
        // A different key fails the authentication tag check; runCatching keeps the exception for
        // the type check.
        assertTrue(runCatching { crypto.decrypt(other, sealed) }.exceptionOrNull() is AEADBadTagException)
        // Ten bytes are shorter than IV plus tag (12 + 16 = 28), so decrypt rejects them with
        // IllegalArgumentException.
        assertTrue(runCatching { crypto.decrypt(key, ByteArray(10)) }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun corruptKeyFileIsReplaced() {
        val crypto = Crypto(context)
        val first = crypto.symk("corrupt")
        // Five bytes cannot be a 32-byte key, so symk replaces the file with a new key instead of
        // failing; the new key differs from the first.
        File(context.noBackupFilesDir, "secure/keys/corrupt.key").writeBytes(ByteArray(5))
        val second = crypto.symk("corrupt")
        assertEquals(32, second.size)
        assertFalse(first.contentEquals(second))
    }

    @Test
    fun cryptoPreferencesRoundTrip() {
        val preferences = CryptoPreferences(context)
        // A name never set reads as null.
        assertNull(preferences.get<CryptoTestValue>("value"))
        preferences.set(value, "value")
        assertEquals(value, preferences.get<CryptoTestValue>("value"))
        // Stored as Base64 of the sealed bytes, not as the plain value.
        assertFalse(preferences.encrypted("value")!!.contains("prize"))
        // A value of another type gives null.
        assertNull(preferences.get<List<String>>("value"))
        // remove deletes the entry, so get gives null again.
        preferences.remove("value")
        assertNull(preferences.get<CryptoTestValue>("value"))
    }

    @Test
    fun cryptoFileRoundTrip() {
        // The store is typed by CryptoTestValue and named "dir"; both appear in the stored path
        // below.
        val file = CryptoFile<CryptoTestValue>("dir", context)
        assertNull(file.read<CryptoTestValue>("k"))
        file.write(value, "k")
        assertEquals(value, file.read<CryptoTestValue>("k"))
        // The path joins "cryptofile", the type's simple name and "dir", then "path", the key and
        // ".bin".
        val stored = File(context.noBackupFilesDir, "cryptofileCryptoTestValuedir/pathk.bin")
        assertTrue(stored.exists())
        // Another key file makes the stored bytes unreadable: null.
        Crypto(context).symk("k")
        // Thirty-two bytes of 7 overwrite the key named "k", so the stored bytes no longer open
        // and read turns that into null.
        File(context.noBackupFilesDir, "secure/keys/k.key").writeBytes(ByteArray(32) { 7 })
        assertNull(file.read<CryptoTestValue>("k"))
        // remove also deletes the .bin file.
        file.remove<CryptoTestValue>("k")
        assertFalse(stored.exists())
    }

    @Test
    fun fileStorageRoundTrip() {
        val storage = FileStorage<CryptoTestValue>(context)
        assertNull(storage.read<CryptoTestValue>("a/b", "store"))
        // The value is stored under "a/b" within "store"; removing "store" alone clears it.
        storage.write(value, "a/b", "store")
        assertEquals(value, storage.read<CryptoTestValue>("a/b", "store"))
        storage.remove<CryptoTestValue>("store")
        assertNull(storage.read<CryptoTestValue>("a/b", "store"))
    }

    @Test
    fun fileEncryptAndSharedPreferencesEncrypt() {
        val crypto = Crypto(context)
        val key = crypto.symk("file")
        val file = File(context.filesDir, "sealed.bin")
        // Seals the value with the key and writes the sealed bytes to the file.
        file.encrypt(value, key, crypto)
        assertEquals(value, file.decrypt<CryptoTestValue>(key, crypto))
        // A wrong key and a missing file both read as null.
        assertNull(file.decrypt<CryptoTestValue>(crypto.symk("wrong"), crypto))
        assertNull(File(context.filesDir, "missing.bin").decrypt<CryptoTestValue>(key, crypto))

        val preferences = context.getSharedPreferences("sealed", Context.MODE_PRIVATE)
        // The preference then holds a string, not the plain value, and decrypt with the same key
        // gives the value back.
        preferences.encrypt("v", value, key, crypto)
        assertNotEquals(null, preferences.getString("v", null))
        assertEquals(value, preferences.decrypt<CryptoTestValue>("v", key, crypto))
        // A wrong key and a name never written both give null.
        assertNull(preferences.decrypt<CryptoTestValue>("v", crypto.symk("wrong"), crypto))
        assertNull(preferences.decrypt<CryptoTestValue>("none", key, crypto))
    }
}
