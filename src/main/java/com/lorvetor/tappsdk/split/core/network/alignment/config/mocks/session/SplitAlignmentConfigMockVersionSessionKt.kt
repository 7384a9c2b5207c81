/*
 * Builds the CryptoFile directory and key names used by the mock version session, one pair per
 * alignment raw value, where a null alignment gives the suffix null.
 */
package com.lorvetor.tappsdk.split.core.network.alignment.config.mocks.session

import com.lorvetor.tappsdk.split.models.config.submodels.Alignment

internal fun String.Companion.secureKey(alignment: Alignment?): String {
    return "split.widget.config.mock.version.session.record_${alignment?.rawValue}"
}

internal fun String.Companion.secureDir(alignment: Alignment?): String {
    return "split.widget.config.mock.version.session.record.dir_${alignment?.rawValue}"
}
