package com.lorvetor.tappsdk.playable.octopus

import android.widget.ProgressBar
import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.playable.octopus.PlayableUiHost.HARVEST
import com.lorvetor.tappsdk.playable.octopus.PlayableUiHost.SCRATCH
import com.lorvetor.tappsdk.playable.octopus.PlayableUiHost.WHEEL
import com.lorvetor.tappsdk.playable.octopus.actions.playable.claim.PlayableClaimAction
import com.lorvetor.tappsdk.playable.octopus.actions.playable.nodata.PlayableNoDataAction
import com.lorvetor.tappsdk.playable.octopus.actions.playable.openapp.PlayableOpenAppAction
import com.lorvetor.tappsdk.playable.octopus.actions.scratch.path.ScratchPathAction
import com.lorvetor.tappsdk.playable.octopus.actions.wheel.spin.WheelSpinAction
import com.lorvetor.tappsdk.playable.providers.states.enums.PlayableStateRawValue
import org.junit.Assert.assertEquals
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
        assertTrue(host.settle(3_000, services = false) { host.views().any { it is ProgressBar } })
        assertTrue(host.taps().isEmpty())
    }

    @Test
    fun wheelDayShowsTheWheelWithItsSpinAndTheMaterial() {
        host.place()
        host.load(WHEEL)
        assertEquals(PlayableStateRawValue.Start, host.state(WHEEL))
        assertNotNull(host.image(R.id.wheelSegmentsImage)?.drawable)
        val taps = host.taps().keys
        assertTrue(taps.contains(WheelSpinAction::class.qualifiedName))
        assertTrue(taps.contains(PlayableOpenAppAction::class.qualifiedName))
        assertTrue(!taps.contains(PlayableClaimAction::class.qualifiedName))
    }

    @Test
    fun scratchDayShowsTheBoardAndTheRevealLayers() {
        host.place()
        host.load(SCRATCH)
        assertNotNull(host.image(R.id.scratchRevealShapeImage))
        assertNotNull(host.image(R.id.scratchRevealPrizeImage))
        assertNotNull(host.tap(ScratchPathAction::class))
        assertNull(host.image(R.id.wheelSegmentsImage))
    }

    @Test
    fun harvestDayMovesFromStartToCollectByItself() {
        host.place()
        host.load(HARVEST)
        assertTrue(host.settle(5_000) { host.state(HARVEST) == PlayableStateRawValue.Collect })
        assertTrue(host.settle(3_000) { host.tap(PlayableClaimAction::class) != null })
        assertNull(host.tap(WheelSpinAction::class))
    }

    @Test
    fun aDayWithoutAssetShowsNoDataAndItsTapReloads() {
        host.place()
        // Day 4 has no game and no asset: the widget draws the no-data image over the background.
        host.load(4)
        assertNull(host.image(R.id.wheelSegmentsImage))
        assertTrue(host.tapAndSettle(PlayableNoDataAction::class) { host.image(R.id.wheelSegmentsImage)?.drawable != null })
        assertTrue(host.isAvailable())
    }
}
