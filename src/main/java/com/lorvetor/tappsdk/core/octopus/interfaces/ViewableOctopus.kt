/*
 * Describes a widget that exposes a node tree and its RemoteViews, with helpers that wrap the root
 * node in a scene graph.
 */
package com.lorvetor.tappsdk.core.octopus.interfaces

import android.widget.RemoteViews
import com.lorvetor.tappsdk.core.octopus.components.view.graph.OctopusSceneGraph
import com.lorvetor.tappsdk.core.octopus.components.view.nodes.OctopusNode

interface ViewableOctopus {

    val node: OctopusNode

    val views: RemoteViews
}

/**
 * graph() and sceneGraph() both build a new OctopusSceneGraph from node on every call.
 */
fun ViewableOctopus.graph(): OctopusSceneGraph = OctopusSceneGraph(node)

fun ViewableOctopus.sceneGraph(): OctopusSceneGraph = OctopusSceneGraph(node)
