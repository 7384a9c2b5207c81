/*
 * Loads, saves and removes one Streaks value in an encrypted file under a fixed key and directory,
 * opening a new CryptoFile on each call.
 */
package com.lorvetor.tappsdk.progression.core.security.streaks

import android.content.Context
import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import com.lorvetor.tappsdk.progression.models.streaks.Streaks

class SecureStreaks {
    internal fun clear(context: Context) {
        CryptoFile<Streaks>(String.secureDir, context).remove<Streaks>(String.secureKey)
    }

    internal fun load(context: Context): Streaks? {
        return CryptoFile<Streaks>(String.secureDir, context).read<Streaks>(String.secureKey)
    }

    /**
     * Null is accepted and passed to write; the given value is returned as is.
     */
    internal fun save(streaks: Streaks?, context: Context): Streaks? {
        CryptoFile<Streaks?>(String.secureDir, context).write(streaks, String.secureKey)
        return streaks
    }
}
