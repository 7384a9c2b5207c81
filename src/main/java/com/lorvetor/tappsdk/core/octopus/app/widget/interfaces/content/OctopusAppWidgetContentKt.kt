/*
 * Extensions that look up, and optionally record, the ViewableOctopus for a widget content through
 * the shared store object.
 */
package com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.content

import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.content.store.OctopusAppWidgetContentStore
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus

private val store: OctopusAppWidgetContentStore get() = OctopusAppWidgetContentStore

internal fun OctopusAppWidgetContent.views(): ViewableOctopus? {
    return store[this]
}

/**
 * When save is false the value passes straight through and the store is left untouched; when true
 * it is stored under this content and then returned.
 */
internal fun OctopusAppWidgetContent.set(viewable: ViewableOctopus?, save: Boolean): ViewableOctopus? {
    return if (save)
        store.set(this, viewable)
    else
        viewable
}
