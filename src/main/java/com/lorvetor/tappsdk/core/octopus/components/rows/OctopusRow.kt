/*
 * Builds a container whose children are added through child. content and overlayIf run a builder
 * lambda with this row as receiver T.
 */
package com.lorvetor.tappsdk.core.octopus.components.rows

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus

abstract class OctopusRow<T : OctopusRow<T>>(
    context: Context, octLayoutId: Int, octViewId: Int
) : OctopusView<T>(context, octLayoutId, octViewId) {

    /**
     * Runs before any child call, so the container ends up holding only the views added through
     * child.
     */
    init {
        // Start from an empty container
        views.removeAllViews(octViewId)
    }

    /**
     * Updates node and views together so both trees stay in step.
     */
    internal fun child(view: ViewableOctopus?) = apply {
        node.child(view?.node)
        views.child(octViewId, view?.views)
    }

    internal fun <T : OctopusView<T>> child(view: OctopusView<T>) = apply {
        node.child(view.node)
        views.child(octViewId, view.views)
    }

    internal fun content(content: (T.() -> Unit)) = apply {
        (this as T).content()
    }

    /**
     * The condition is evaluated once per call, and content is skipped when it returns false.
     */
    internal fun overlayIf(condition: (() -> Boolean), content: (T.() -> Unit)) = apply {
        if (condition()) {
            (this as T).content()
        }
    }
}
