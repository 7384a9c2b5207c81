/*
 * Fixed names for the collected-prize storage directory and its file and key.
 */
package com.lorvetor.tappsdk.playable.core.security.collect.prize

/**
 * Used both in the file name and as input when deriving the encryption key.
 */
internal val String.Companion.secureKey: String
  get() = "tapp.go.secure.collect.prize"

internal val String.Companion.secureDir: String
  get() = "tapp.go.secure.collect.prize.dir"
