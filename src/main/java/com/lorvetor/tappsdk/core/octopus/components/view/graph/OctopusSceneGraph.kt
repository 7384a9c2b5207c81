package com.lorvetor.tappsdk.core.octopus.components.view.graph

import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView
import com.lorvetor.tappsdk.core.octopus.components.view.nodes.OctopusNode

/**
 * An index of the [OctopusNode]s in one tree, keyed by their `id`.
 *
 * The index is built once, when the graph is created from its root.
 */
class OctopusSceneGraph(root: OctopusNode) {
    /**
     * The snapshot of `id → node` captured at construction time.
     */
    private val index: Map<String, OctopusNode> = root.index()

    /**
     * Resolve a node by `id`, or `null` when none was registered.
     */
    internal fun node(id: String): OctopusNode? = index[id]

    /**
     * The owning [OctopusView] for `id`, or `null`.
     */
    internal fun octopus(id: String): OctopusView<*>? = index[id]?.octopus

    /**
     * Resolve a typed view by `id`. Returns `null` when the node is
     * missing or its view is no longer reachable.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <V : OctopusView<V>> view(id: String): V? = index[id]?.octopus as? V
}
