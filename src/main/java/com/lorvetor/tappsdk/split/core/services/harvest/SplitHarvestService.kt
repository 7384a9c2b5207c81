/*
 * Shared entry point that hands out one countdown per uuid from
 * SplitHarvestServiceCountdownRegistry, creating a fresh one on the first request.
 */
package com.lorvetor.tappsdk.split.core.services.harvest

import com.lorvetor.tappsdk.split.core.services.harvest.countdown.SplitHarvestServiceCountdown
import com.lorvetor.tappsdk.split.core.services.harvest.countdown.registry.SplitHarvestServiceCountdownRegistry

internal class SplitHarvestService {

    // Public

    companion object {

        internal val shared = SplitHarvestService()
    }

    // Internal

    internal fun countdown(uuid: String): SplitHarvestServiceCountdown {


        // Later calls with the same uuid get the same instance back, so its session state is
        // shared by every caller.
        return SplitHarvestServiceCountdownRegistry.get(uuid) {

            SplitHarvestServiceCountdown()
        }
    }

}
