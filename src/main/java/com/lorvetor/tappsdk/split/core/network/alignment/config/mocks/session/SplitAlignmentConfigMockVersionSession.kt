/*
 * Tracks the last identifier and version requested per alignment in a CryptoFile, so the mock
 * service can reject a repeated request at version 1.
 */
package com.lorvetor.tappsdk.split.core.network.alignment.config.mocks.session

import android.content.Context

import com.lorvetor.tappsdk.core.security.crypto.CryptoFile
import com.lorvetor.tappsdk.split.models.config.submodels.Alignment

import kotlinx.serialization.Serializable

internal class SplitAlignmentConfigMockVersionSession {

    @Serializable
    data class Record(
        val version: Int,
        val identifier: String,
    )

    internal fun record(
        file: String,
        version: Int,
        alignment: Alignment?,
        context: Context,
    ) {
        /**
         * Directory and key both come from alignment, so each alignment keeps its own record, and
         * every null alignment shares one.
         */
        val cf = CryptoFile<Record>(dir = String.secureDir(alignment), context = context)

        // Requesting the same identifier again at version 1 fails.
        val stored = cf.read<Record>(key = String.secureKey(alignment))
        if (stored != null && stored.identifier == file && version == 1) {
            throw Exception()
        }

        cf.write(objc = Record(version = version, identifier = file), key = String.secureKey(alignment))
    }
}
