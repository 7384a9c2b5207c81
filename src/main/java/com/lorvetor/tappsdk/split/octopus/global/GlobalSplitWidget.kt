/*
 * Holds the shared split widget state as one lazily created singleton: one alignment per side,
 * each with a fixed uuid and a reference back to this object, plus one instance of each namespace.
 */
package com.lorvetor.tappsdk.split.octopus.global

import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import com.lorvetor.tappsdk.split.octopus.global.analytics.GlobalSplitWidgetAnalytics
import com.lorvetor.tappsdk.split.octopus.global.definition.GlobalSplitWidgetDefinition
import com.lorvetor.tappsdk.split.octopus.global.events.GlobalSplitWidgetEvents
import com.lorvetor.tappsdk.split.octopus.global.logger.GlobalSplitWidgetLogger
import com.lorvetor.tappsdk.split.octopus.global.metadata.GlobalSplitWidgetMetadata
import com.lorvetor.tappsdk.split.octopus.global.player.GlobalSplitWidgetPlayer
import com.lorvetor.tappsdk.split.octopus.global.user.GlobalSplitWidgetUser

object GlobalSplitWidget {
    // Alinhamentos

    internal val left = GlobalSplitAlignment(uuid = "left", global = this)
    /**
     * The uuid also keys per-alignment services, such as the countdown session looked up for an
     * unavailable harvest.
     */
    internal val right = GlobalSplitAlignment(uuid = "right", global = this)

    // Namespaces
    internal val user = GlobalSplitWidgetUser()
    /**
     * All namespaces are built once, on first access to this object, so every caller shares these
     * instances.
     */
    internal val events = GlobalSplitWidgetEvents()
    internal val player = GlobalSplitWidgetPlayer()
    internal val logger = GlobalSplitWidgetLogger()
    internal val metadata = GlobalSplitWidgetMetadata()
    internal val analytics = GlobalSplitWidgetAnalytics()
    internal val definition = GlobalSplitWidgetDefinition()
}
