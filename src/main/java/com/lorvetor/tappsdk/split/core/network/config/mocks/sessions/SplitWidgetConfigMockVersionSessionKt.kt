/*
 * Fixed key and directory names that the version session uses for its CryptoFile and record path.
 */
package com.lorvetor.tappsdk.split.core.network.config.mocks.sessions

internal val String.Companion.secureKey: String
    get() = "split.widget.config.mock.version.session.record"

internal val String.Companion.secureDir: String
    get() = "split.widget.config.mock.version.session.record.dir"
