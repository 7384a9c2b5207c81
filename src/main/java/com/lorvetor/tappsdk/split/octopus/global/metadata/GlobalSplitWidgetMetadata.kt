/*
 * Holds the mutable identity of a split widget (id, key and config service) and derives a session
 * from it on demand. The setters return the same instance, so update chains them to fill all three
 * fields at once.
 */
package com.lorvetor.tappsdk.split.octopus.global.metadata

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.split.core.network.config.SplitWidgetConfigService
import com.lorvetor.tappsdk.split.providers.session.models.SplitSession

internal class GlobalSplitWidgetMetadata {

    internal var id: String? = null
    internal var key: String? = null
    internal var service: SplitWidgetConfigService? = null

    internal val session: SplitSession
        get() {
            // Rebuilt on every read from the current fields. An unset id becomes String.empty, and
            // an unset service becomes the string "null".
            return SplitSession(
                id = id ?: String.empty,
                service = service?.javaClass.toString()
            )
        }

    internal fun widgetId(context: Context): String {
        return id ?: String.empty
    }

    /**
     * Assigns id, then key, then service on this instance and returns it.
     */
    internal fun update(id: String, key: String, service: SplitWidgetConfigService) =
        this.id(id)
            .key(key)
            .service(service)

    internal fun id(value: String) = apply { this.id = value }

    internal fun key(value: String) = apply { this.key = value }

    internal fun service(value: SplitWidgetConfigService) = apply { this.service = value }
}
