package com.lorvetor.tappsdk.core.octopus.components.view.nodes

import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView

/**
 * A row in the scene graph — a weak reference to one mounted
 * [OctopusView] plus the ordered list of descendant nodes it owns.
 *
 * The [octopus] reference is **weak**, so the graph does not keep
 * the [OctopusView] alive on its own.
 */
class OctopusNode(octopus: OctopusView<*>) {
    /**
     * The identifier assigned through [id]. `null` until one is set.
     */
    internal val id: String?
        get() = _id

    private var _id: String? = null

    /**
     * The view that owned this node when it was registered.
     * Returns `null` after the view is garbage-collected.
     */
    internal val octopus: OctopusView<*>?
        get() = _reference.get()

    /**
     * Held weakly, so once the view is collected, lookups through the graph yield null.
     */
    private val _reference = octopus.weakReference()

    /**
     * A snapshot of the descendant nodes in source order.
     */
    internal val children: List<OctopusNode>
        get() = _children.toList()

    /**
     * Kept private and copied on read, so callers cannot change the tree through children.
     */
    private val _children = mutableListOf<OctopusNode>()

    /**
     * Set the identifier of this node.
     */
    internal fun id(value: String) {
        // Rebinding the id does not move the node in a graph already built; that graph keeps the
        // old key.
        _id = value
    }

    /**
     * Append [node] to [children]. Null entries are silently dropped.
     */
    internal fun child(node: OctopusNode?) {
        node?.let(_children::add)
    }
}
