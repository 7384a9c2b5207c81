/*
 * Holds a progression widget's id, key and StreakService, set through chainable setters that each
 * return the same instance, so update assigns all three in one expression. Readers substitute an
 * empty string while id is unset.
 */
package com.lorvetor.tappsdk.progression.octopus.widget.global.metadata

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.progression.core.network.streak.StreakService
import com.lorvetor.tappsdk.progression.providers.session.models.ProgressionSession

internal class GlobalProgressionWidgetMetadata {

    internal var id: String? = null
    internal var key: String? = null
    internal var service: StreakService? = null

    internal fun widgetId(context: Context): String {
        return this.id ?: String.empty
    }

    internal val session: ProgressionSession
        get() = ProgressionSession(id = this.id ?: String.empty, service = this.service?.javaClass.toString())

    internal fun update(id: String, key: String, service: StreakService) = this.id(id).key(key).service(service)

    internal fun id(value: String): GlobalProgressionWidgetMetadata {
        this.id = value
        return this
    }

    internal fun key(value: String): GlobalProgressionWidgetMetadata {
        this.key = value
        return this
    }

    internal fun service(value: StreakService): GlobalProgressionWidgetMetadata {
        this.service = value
        return this
    }
}
