/*
 * Places each game through `PlayableUiHost`, fires the wired tap actions, and checks the states,
 * images, tokens and activity starts they produce. Taps are found in the rendered views and sent
 * as broadcasts; `tapAndSettle` then keeps the host running until a condition holds. Several tests
 * edit the stored state directly and call `widget.update` to redraw before checking which taps are
 * wired. Activity starts are read from Robolectric's queue and compared with the app's own launch
 * component.
 */
package com.lorvetor.tappsdk.playable.octopus

import android.content.Intent
import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.playable.core.network.widget.config.mocks.WidgetConfigMockService
import com.lorvetor.tappsdk.playable.core.services.wheel.wheelService
import com.lorvetor.tappsdk.playable.octopus.PlayableUiHost.HARVEST
import com.lorvetor.tappsdk.playable.octopus.PlayableUiHost.SCRATCH
import com.lorvetor.tappsdk.playable.octopus.PlayableUiHost.WHEEL
import com.lorvetor.tappsdk.playable.octopus.actions.any.update.UpdateAction
import com.lorvetor.tappsdk.playable.octopus.actions.playable.claim.PlayableClaimAction
import com.lorvetor.tappsdk.playable.octopus.actions.playable.openapp.PlayableOpenAppAction
import com.lorvetor.tappsdk.playable.octopus.actions.scratch.path.ScratchPathAction
import com.lorvetor.tappsdk.playable.octopus.actions.wheel.spin.WheelSpinAction
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.scratch.CollectScratchPrize
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.wheel.CollectWheelPrize
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.interfaces.state.PlayableDefinition
import com.lorvetor.tappsdk.playable.octopus.widget.state.definition.updateStateDefinition
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue
import com.lorvetor.tappsdk.playable.providers.states.models.unavailable.PlayableUnavailableState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/** Taps on the playable widget and the animations and countdowns they start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayableTapsTest {

    private val host = PlayableUiHost

    /**
     * The intent is peeked and not removed, so repeated calls inside a settle condition keep
     * seeing the same start.
     */
    private fun started(): Intent? = shadowOf(host.app as android.app.Application).peekNextStartedActivity()

    /**
     * Component of the app's own launch intent; taps that open the app must target it.
     */
    private val launcher get() = host.app.packageManager.getLaunchIntentForPackage(host.app.packageName)?.component

    @Test
    fun spinTapChoosesAPrizeAndTheSpinRotatesTheSegmentsUntilCollect() {
        host.place(WHEEL)
        host.load()
        host.expect(host.tapAndSettle(WheelSpinAction::class) { host.state(WHEEL) == PlayableStateRawValue.Collect })
        assertTrue(playable.collect.securePrize.load(host.app) is CollectWheelPrize)
        host.expect(host.settle(3_000) { host.tap(PlayableClaimAction::class) != null })
        // A rotation other than zero shows that the spin really turned the segments image.
        assertNotEquals(0f, host.image(R.id.wheelSegmentsImage)!!.rotation)
    }

    @Test
    fun scratchTapRevealsThePrizeAlongThePathUntilCollect() {
        host.place(SCRATCH)
        host.load()
        host.expect(host.tapAndSettle(ScratchPathAction::class) { host.state(SCRATCH) == PlayableStateRawValue.Collect })
        assertTrue(playable.collect.securePrize.load(host.app) is CollectScratchPrize)
        host.expect(host.settle(3_000) { host.image(R.id.scratchRevealPrizeImage)?.drawable != null })
        assertNotNull(host.image(R.id.scratchRevealShapeImage)?.drawable)
    }

    @Test(timeout = 60_000)
    fun scratchOnTheAnimalsMockRunsItsPathToTheReveal() {
        // Loads the named mock configuration through its service; `runBlocking` is needed because
        // the fetch suspends.
        host.place(SCRATCH, runBlocking { WidgetConfigMockService("animals_mock_configuration").fetchBy("", 0, host.app).widgetConfig })
        host.load()
        host.expect(host.tapAndSettle(ScratchPathAction::class) { host.state(SCRATCH) == PlayableStateRawValue.Collect })
        host.expect(host.settle(3_000) { host.image(R.id.scratchRevealPrizeImage)?.drawable != null })
    }

    @Test
    fun claimIsWiredOnlyInCollectAndItsTapRecordsATokenAndOpensTheDeepLink() {
        host.place(HARVEST)
        host.load()
        host.expect(host.settle(5_000) { host.state(HARVEST) == PlayableStateRawValue.Collect })
        host.expect(host.tap(PlayableClaimAction::class) != null)
        // Start: the claim image is drawn, but its tap is not wired yet.
        playable.states.update(HARVEST, host.app, PlayableStateRawValue.Start)
        host.widget.update(host.app)
        host.expect(!host.taps(PlayableClaimAction::class))

        playable.states.update(HARVEST, host.app, PlayableStateRawValue.Collect)
        host.widget.update(host.app)
        // The token count is taken after the redraws, so only the claim tap's own token can raise
        // it.
        val tokens = host.backend.tokens.size
        host.expect(host.tapAndSettle(PlayableClaimAction::class) { started() != null })
        val opened = started()!!
        assertEquals(launcher, opened.component)
        // The opened intent carries the reward deep link.
        assertTrue(opened.data.toString().startsWith("playui://reward/"))
        assertNotNull(playable.token.get(host.app))
        assertTrue(host.backend.tokens.size > tokens)
    }

    @Test
    fun cooldownOverlayCountsDownAndItsTapUpdatesAndOpensTheApp() {
        host.place(WHEEL)
        host.load()
        val now = System.currentTimeMillis()
        // The window is 1.5 s long, so its countdown can expire while the host settles.
        val window = PlayableUnavailableState(now, now + 1_500)
        playable.states.unavailable(host.app, window)
        host.widget.update(host.app)

        val countdown = wheelService().countdown
        // The countdown starts from the window's end time.
        assertEquals(window.to, countdown.initial)
        host.expect(host.tapAndSettle(UpdateAction::class) { started() != null })
        assertEquals(launcher, started()!!.component)
        // Its end resyncs the data and then clears the countdown: no data job is left for the next test.
        host.expect(host.settle(5_000) { countdown.initial == 0L })
    }

    @Test
    fun openAppTapOnTheMaterialOpensTheApp() {
        host.place(WHEEL)
        host.load()
        host.expect(host.tapAndSettle(PlayableOpenAppAction::class) { started() != null })
        assertEquals(launcher, started()!!.component)
    }

    @Test
    fun tapsAreDroppedWhileLoading() {
        host.place(WHEEL)
        host.load()
        val spin = host.tap(WheelSpinAction::class)!!
        val open = host.tap(PlayableOpenAppAction::class)!!
        // Loading is set after the taps were captured, so the broadcasts below reach a widget that
        // is no longer available.
        runBlocking { updateStateDefinition(host.app, PlayableDefinition.Loading()) }

        host.broadcast(spin)
        host.broadcast(open)
        // `settle` returning false means that for 1.5 s nothing started and the wheel stayed at
        // Start.
        assertFalse(host.settle(1_500) { started() != null || host.state(WHEEL) != PlayableStateRawValue.Start })
        assertNull(started())
        assertEquals(PlayableStateRawValue.Start, host.state(WHEEL))
    }
}
