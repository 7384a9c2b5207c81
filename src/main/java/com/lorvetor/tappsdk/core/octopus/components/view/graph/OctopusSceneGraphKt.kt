package com.lorvetor.tappsdk.core.octopus.components.view.graph

import com.lorvetor.tappsdk.core.octopus.components.view.nodes.OctopusNode

/**
 * Walk the subtree rooted at `this` and populate [accumulator] with
 * every node that has a non-null `id`, keyed by that identifier.
 *
 * **Duplicate IDs are last-writer-wins.**
 *
 * Returns the [accumulator] for chaining.
 */
internal fun OctopusNode.index(accumulator: MutableMap<String, OctopusNode> = mutableMapOf()): Map<String, OctopusNode> {
    // The node is stored before its children are walked, so a descendant reusing an id replaces
    // it.
    id?.let { bucket -> accumulator[bucket] = this }
    children.forEach { child -> child.index(accumulator) }
    return accumulator
}
