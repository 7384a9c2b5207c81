/*
 * Holds the current widget's id, key and config service as mutable fields. They are filled
 * together through update or one at a time through chainable setters. Readers get the id through
 * widgetId or through a PlayableSession built on demand, and both fall back to an empty string
 * while id is unset.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.metadata

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.playable.core.network.widget.config.WidgetConfigService
import com.lorvetor.tappsdk.playable.providers.session.model.PlayableSession

class GlobalPlayableWidgetMetadata {

    internal var id: String? = null
    internal var key: String? = null
    internal var service: WidgetConfigService? = null

    /**
     * Recomputed on each read. The session records only the class name of the service, and with no
     * service it holds the string null.
     */
    internal val session: PlayableSession
        get() = PlayableSession(id = id ?: String.empty, service = service?.javaClass.toString())

    internal fun widgetId(context: Context): String = id ?: String.empty

    /**
     * Each setter returns this, so the three calls chain and update returns the same instance.
     */
    internal fun update(
        id: String,
        key: String,
        service: WidgetConfigService
    ) = id(id)
        .key(key)
        .service(service)

    internal fun id(value: String) = apply { id = value }
    internal fun key(value: String) = apply { key = value }
    internal fun service(value: WidgetConfigService) = apply { service = value }
}
