/*
 * Groups the helpers of one alignment around its uuid and the parent GlobalSplitWidget. Each
 * helper gets this instance and reaches its siblings and the widget through it. For example, the
 * analytics helper reads the current state from states, and the attributes helper builds its
 * storage key from uuid.
 */
package com.lorvetor.tappsdk.split.octopus.global.alignment

import com.lorvetor.tappsdk.split.octopus.global.GlobalSplitWidget
import com.lorvetor.tappsdk.split.octopus.global.alignment.analytics.GlobalSplitAlignmentAnalytics
import com.lorvetor.tappsdk.split.octopus.global.alignment.attributes.GlobalSplitAlignmentAttributes
import com.lorvetor.tappsdk.split.octopus.global.alignment.collect.GlobalSplitAlignmentCollect
import com.lorvetor.tappsdk.split.octopus.global.alignment.days.GlobalSplitAlignmentDays
import com.lorvetor.tappsdk.split.octopus.global.alignment.deeplink.GlobalSplitAlignmentDeeplink
import com.lorvetor.tappsdk.split.octopus.global.alignment.progress.GlobalSplitAlignmentProgress
import com.lorvetor.tappsdk.split.octopus.global.alignment.states.GlobalSplitAlignmentStates
import com.lorvetor.tappsdk.split.octopus.global.alignment.token.GlobalSplitAlignmentToken

internal class GlobalSplitAlignment(val uuid: String, val global: GlobalSplitWidget) {
    /**
     * Properties are initialized in declaration order, so when each helper's constructor runs,
     * only the helpers declared above it are assigned; for example, analytics is built while
     * attributes is still null.
     */
    internal val days = GlobalSplitAlignmentDays(this)
    internal val token = GlobalSplitAlignmentToken(this)
    internal val states = GlobalSplitAlignmentStates(this)
    internal val collect = GlobalSplitAlignmentCollect(this)
    internal val deeplink = GlobalSplitAlignmentDeeplink(this)
    internal val progress = GlobalSplitAlignmentProgress(this)
    internal val analytics = GlobalSplitAlignmentAnalytics(this)
    internal val attributes = GlobalSplitAlignmentAttributes(this)

    /**
     * These are getters, not stored copies, so every access reads whatever player and user the
     * parent widget holds at that moment.
     */
    internal val player get() = this.global.player
    internal val user get() = this.global.user
}
