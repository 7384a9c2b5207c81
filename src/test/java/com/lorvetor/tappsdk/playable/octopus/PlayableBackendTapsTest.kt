/*
 * Plays a full wheel round against the backend: place the widget, load it, spin until the wheel's
 * state is Collect, then claim. The spin must leave a secure wheel prize. The claim only passes if
 * it adds a token at the backend.
 */
package com.lorvetor.tappsdk.playable.octopus

import com.lorvetor.tappsdk.playable.HostPlayableReceiver
import com.lorvetor.tappsdk.playable.octopus.PlayableUiHost.WHEEL
import com.lorvetor.tappsdk.playable.octopus.actions.playable.claim.PlayableClaimAction
import com.lorvetor.tappsdk.playable.octopus.actions.wheel.spin.WheelSpinAction
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.wheel.CollectWheelPrize
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A spin on the wheel the backend stand-in serves, which the widget asks for again on each reload (a JVM of its own). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayableBackendTapsTest {

    private val host = PlayableUiHost

    @Test
    fun spinEndsOnCollectAndItsClaimRecordsAToken() {
        host.place(WHEEL, provider = HostPlayableReceiver::class.java)
        host.load()
        // `expect` fails the test if the tap was never wired or if the state does not reach
        // Collect while the host settles.
        host.expect(host.tapAndSettle(WheelSpinAction::class) { host.state(WHEEL) == PlayableStateRawValue.Collect })
        assertTrue(playable.collect.securePrize.load(host.app) is CollectWheelPrize)
        // Taking the count before the claim means a token recorded earlier in the run cannot
        // satisfy the check.
        val tokens = host.backend.tokens.size
        host.expect(host.tapAndSettle(PlayableClaimAction::class) { host.backend.tokens.size > tokens })
    }
}
