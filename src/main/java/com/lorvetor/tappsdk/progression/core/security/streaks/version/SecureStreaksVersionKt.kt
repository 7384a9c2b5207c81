/*
 * Defines the storage key and the directory name, which is the key with ".dir" appended.
 */
@file:JvmName("SecureStreaksVersionKt")

package com.lorvetor.tappsdk.progression.core.security.streaks.version

internal val String.Companion.secureKey: String
	inline get() {
		return "tapp.go.secure.streaks.version"
	}

internal val String.Companion.secureDir: String
	inline get() {
		return "$secureKey.dir"
	}
