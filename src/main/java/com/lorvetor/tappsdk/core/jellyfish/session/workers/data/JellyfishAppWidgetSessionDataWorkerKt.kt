/*
 * Decodes the widget data payload stored as CBOR bytes in an intent extra.
 */
package com.lorvetor.tappsdk.core.jellyfish.session.workers.data

import android.content.Context
import android.content.Intent
import com.lorvetor.tappsdk.core.global.cbor
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue

internal fun Intent.value(
    context: Context
) : OctopusAppWidgetDataValue? {

    val raw = getByteArrayExtra("__jellyfish_app_widget_data_raw_session__") ?: return null
    return try {
        cbor.decodeFromByteArray(OctopusAppWidgetDataValue.serializer(), raw)
    } catch (e: Exception) {
        null
    }
}
