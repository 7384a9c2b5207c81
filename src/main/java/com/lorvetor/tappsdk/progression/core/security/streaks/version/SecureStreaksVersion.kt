/*
 * Saves, loads and clears a single integer streak version in a CryptoFile opened on secureDir and
 * always keyed by secureKey. Each call builds its own CryptoFile.
 */
package com.lorvetor.tappsdk.progression.core.security.streaks.version

import android.content.Context
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile

internal class SecureStreaksVersion {

	internal fun save(version: Int, context: Context): Int {
		val manager = CryptoFile<Int>(String.secureDir, context)
		manager.write(version, String.secureKey)
		return version
	}

	internal fun load(context: Context): Int {
		// A null read result becomes version 0.
		return CryptoFile<Int>(String.secureDir, context).read<Int>(String.secureKey) ?: 0
	}

	internal fun clear(context: Context) {
		CryptoFile<Int>(dir = String.secureDir, context = context).removeAll<Int>()
	}

}
