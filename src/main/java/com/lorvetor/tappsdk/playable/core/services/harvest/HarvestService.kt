/*
 * Holds one process-wide instance, reached through shared, which owns a single harvest countdown
 * for all callers.
 */
package com.lorvetor.tappsdk.playable.core.services.harvest

import com.lorvetor.tappsdk.playable.core.services.harvest.countdown.HarvestServiceCountdown

internal class HarvestService private constructor() {

    internal companion object {

        internal val shared = HarvestService()
    }

    internal val countdown =
        HarvestServiceCountdown()
}
