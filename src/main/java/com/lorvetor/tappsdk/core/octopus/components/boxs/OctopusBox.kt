/*
 * Base for container views. Construction empties the container view octViewId. Each child call
 * then attaches the child both to the node tree and to the container's views under octViewId. The
 * self-typed parameter T lets every builder call return the concrete subclass for chaining.
 */
package com.lorvetor.tappsdk.core.octopus.components.boxs

import android.content.Context

import com.lorvetor.tappsdk.core.extensions.child
import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus

abstract class OctopusBox<T : OctopusBox<T>>(
    context: Context,
    octLayoutId: Int,
    octViewId: Int
) : OctopusView<T>(context, octLayoutId, octViewId) {

    init {
        // Clears any children the layout already holds, so only children added through child
        // appear.
        views.removeAllViews(octViewId)
    }

    internal infix fun <V : OctopusView<V>> child(view: OctopusView<V>): T {
        node.child(view.node)
        views.child(octViewId, view.views)
        return this as T
    }

    internal infix fun child(view: ViewableOctopus?): T {
        // A null view, node or views part is skipped piece by piece, so a child may join the node
        // tree without views or the reverse.
        view?.node?.let { node.child(it) }
        view?.views?.let { views.child(octViewId, it) }
        return this as T
    }

    /**
     * Builds the child in place: the lambda's result is added like child(view).
     */
    internal fun child(content: () -> ViewableOctopus?): T = child(content())

    internal fun content(content: (view: T) -> Unit): T {
        content(this as T)
        return this as T
    }

    /**
     * The condition is checked once at call time; when it is false, content does not run and the
     * box is returned unchanged.
     */
    internal fun overlayIf(condition: () -> Boolean, content: (view: T) -> Unit): T {
        if (condition()) content(this as T)
        return this as T
    }
}
