package com.lorvetor.tappsdk.playable.octopus

import android.widget.ProgressBar
import backend.BackendStandIn
import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.playable.octopus.PlayableUiHost.HARVEST
import com.lorvetor.tappsdk.playable.octopus.PlayableUiHost.SCRATCH
import com.lorvetor.tappsdk.playable.octopus.PlayableUiHost.WHEEL
import com.lorvetor.tappsdk.playable.octopus.actions.playable.claim.PlayableClaimAction
import com.lorvetor.tappsdk.playable.octopus.actions.playable.nodata.PlayableNoDataAction
import com.lorvetor.tappsdk.playable.octopus.actions.playable.openapp.PlayableOpenAppAction
import com.lorvetor.tappsdk.playable.octopus.actions.scratch.path.ScratchPathAction
import com.lorvetor.tappsdk.playable.octopus.actions.wheel.spin.WheelSpinAction
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.network.assets.Assets as NetworkAssets
import com.lorvetor.tappsdk.playable.providers.PlayableProvider
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The playable widget's screens, as the RemoteViews that reach AppWidgetManager show them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayableScreensTest {

    private val host = PlayableUiHost

    @Test
    fun enablingTheWidgetShowsLoading() {
        host.place()
        host.expect(host.settle(3_000, services = false) { host.views().any { it is ProgressBar } })
        assertTrue(host.taps().isEmpty())
        // The update's data job then runs to its end, so that it does not carry into the next test.
        host.load()
    }

    @Test
    fun wheelDayShowsTheWheelWithItsSpinAndTheMaterial() {
        host.place(WHEEL)
        host.load()
        assertEquals(PlayableStateRawValue.Start, host.state(WHEEL))
        assertNotNull(host.image(R.id.wheelSegmentsImage)?.drawable)
        host.expect(host.tap(WheelSpinAction::class) != null)
        host.expect(host.tap(PlayableOpenAppAction::class) != null)
        assertFalse(host.taps(PlayableClaimAction::class))
    }

    @Test
    fun scratchDayShowsTheBoardAndTheRevealLayers() {
        host.place(SCRATCH)
        host.load()
        // The colour mask is laid over the board; the prize under it is drawn once one is chosen.
        assertNotNull(host.image(R.id.scratchRevealShapeImage))
        assertNull(host.image(R.id.scratchRevealPrizeImage))
        host.expect(host.tap(ScratchPathAction::class) != null)
        assertNull(host.image(R.id.wheelSegmentsImage))
    }

    @Test
    fun harvestDayMovesFromStartToCollectByItself() {
        host.place(HARVEST)
        host.load()
        host.expect(host.settle(5_000) { host.state(HARVEST) == PlayableStateRawValue.Collect })
        host.expect(host.settle(3_000) { host.tap(PlayableClaimAction::class) != null })
        assertFalse(host.taps(WheelSpinAction::class))
    }

    @Test
    fun aDayWithoutAssetShowsNoDataAndItsTapReloads() {
        // Nothing stored from an earlier test: the widget takes the served config, whose assets
        // come from a host that has none.
        with(PlayableProvider.shared) { config.clear(host.app); assets.clear(host.app) }
        host.place(config = host.config().let { it.copy(network = it.network.copy(assets = NetworkAssets("https://${BackendStandIn.LOG_HOST}"))) })
        // Day 1's asset did not load: the widget draws the no-data image over the background.
        host.load()
        assertNull(host.image(R.id.wheelSegmentsImage))
        // The tap's reload fetches again, and the config now points at the asset host.
        PlayableUiConfigs.config = host.config()
        host.expect(host.tapAndSettle(PlayableNoDataAction::class) { host.image(R.id.wheelSegmentsImage)?.drawable != null })
        assertTrue(host.isAvailable())
    }
}
