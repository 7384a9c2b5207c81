/*
 * Process-wide map from a widget content's runtime class simple name to its ViewableOctopus,
 * guarded by a private lock. Instances of the same class share one entry, and storing null keeps
 * the key with a null value rather than removing it.
 */
package com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.content.store

import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.content.OctopusAppWidgetContent
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus

object OctopusAppWidgetContentStore {
    private val lock = Any()
    private var hash = mutableMapOf<String, ViewableOctopus?>()

    @Synchronized
    internal operator fun get(widget: OctopusAppWidgetContent): ViewableOctopus? {
        synchronized(lock) {
            // Returns null both when no entry exists and when null was stored.
            return hash[widget::class.java.simpleName]
        }
    }

    @Synchronized
    internal fun set(widget: OctopusAppWidgetContent, viewable: ViewableOctopus?): ViewableOctopus? {
        synchronized(lock) {
            hash[widget::class.java.simpleName] = viewable
        }
        return viewable
    }

}
