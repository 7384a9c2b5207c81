package com.lorvetor.tappsdk.core.octopus.components.view.nodes

import com.lorvetor.tappsdk.core.octopus.components.view.OctopusView
import java.lang.ref.WeakReference

/**
 * Construct a [WeakReference] holding `this` [OctopusView].
 */
fun OctopusView<*>.weakReference(): WeakReference<OctopusView<*>> = WeakReference(this)
