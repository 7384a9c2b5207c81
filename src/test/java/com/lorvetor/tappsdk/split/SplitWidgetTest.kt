package com.lorvetor.tappsdk.split

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import backend.BackendStandIn
import com.lorvetor.tappsdk.Tapp
import com.lorvetor.tappsdk.TappSplitAlignmentState
import com.lorvetor.tappsdk.split.core.services.harvest.SplitHarvestService
import com.lorvetor.tappsdk.split.octopus.SplitAppWidget
import com.lorvetor.tappsdk.split.octopus.definition.models.any.SplitDefinition
import com.lorvetor.tappsdk.split.octopus.definition.serializer.SplitDefinitionSerializer
import com.lorvetor.tappsdk.split.octopus.global.split
import com.lorvetor.tappsdk.split.receivers.SplitAppWidgetReceiver
import com.lorvetor.tappsdk.split.source.tapp.TappSplitSource
import com.lorvetor.tappsdk.split.SplitWidgetHost.app
import com.lorvetor.tappsdk.split.SplitWidgetHost.settle
import com.lorvetor.tappsdk.split.SplitWidgetHost.taps
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/** A host app's split widget receiver, built with its widget id and key: its data comes from the backend. */
class HostSplitReceiver : SplitAppWidgetReceiver("split_harvest", "host-split-key") {
    /**
     * SplitWidgetHost.broadcast builds a new receiver through its no-argument constructor for
     * every broadcast, so each broadcast gets its own SplitAppWidget.
     */
    override val splitWidget: SplitAppWidget = SplitAppWidget()
}

/** The split widget's jobs, from the system's broadcasts and the user's taps to what the widget shows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplitWidgetTest {

    /**
     * Labels each tap as its action's simple class name plus its uuid; for example, a claim bound
     * to the left half becomes "SplitAlignmentClaimAction:left", and a missing uuid is
     * concatenated as "null".
     */
    private fun actions(id: Int) = taps(id).map { it.getStringExtra("octo_action_class").orEmpty().substringAfterLast('.') + ":" + it.getStringExtra("octo_action_uuid") }

    /** The images each half shows (the two boxes of the widget's row). */
    private fun halves(id: Int): List<List<Bitmap>> {
        val views = SplitWidgetHost.views(id)
        // The row is the first horizontal LinearLayout in the walk, which visits a parent before
        // its children; with no such row the widget has no halves yet.
        val row = views.firstOrNull { it is LinearLayout && it.orientation == LinearLayout.HORIZONTAL } as? LinearLayout ?: return emptyList()
        // Half i is every view whose ancestor chain, starting at the view itself, reaches the
        // row's i-th child by identity, so nested images count too. Only ImageViews holding a
        // BitmapDrawable give a bitmap.
        return (0..1).map { i ->
            views.filter { view -> generateSequence(view) { it.parent as? View }.any { it === row.getChildAt(i) } }
                .mapNotNull { ((it as? ImageView)?.drawable as? BitmapDrawable)?.bitmap }
        }
    }

    /**
     * Samples each bitmap's centre pixel; a 100x60 bitmap is read at (50, 30). This lets two loads
     * be compared even when every bitmap is a new object.
     */
    private fun colours(halves: List<List<Bitmap>>) = halves.map { half -> half.map { it.getPixel(it.width / 2, it.height / 2) } }

    @Before fun start() = SplitWidgetHost.start()

    companion object {
        @JvmStatic @AfterClass fun stopBackend() = SplitWidgetHost.stopBackend()
    }

    @After fun end() {
        // Stops both halves' countdowns, then the host destroys the services this test started and
        // restores the default receiver.
        listOf("left", "right").forEach { SplitHarvestService.shared.countdown(it).stop().finish() }
        SplitWidgetHost.reset()
    }

    @Test
    fun enablingShowsLoading() {
        val id = SplitWidgetHost.place()
        // Before the definition has loaded, the widget shows a ProgressBar; settle keeps
        // delivering broadcasts and idling the looper until one appears in the view tree.
        assertTrue(settle { SplitWidgetHost.views(id).any { it is ProgressBar } })
    }

    @Test
    fun updateShowsBothHalvesEachInItsOwnStates() {
        val id = SplitWidgetHost.place()
        // loaded waits until both halves offer a claim tap and the SplitAppWidget data job has
        // ended.
        assertTrue(SplitWidgetHost.loaded(id))
        // The left half accepts only Collect, so its Start walked on to Collect; the right one keeps Start.
        assertEquals(TappSplitAlignmentState.Collect, TappSplitSource.left.state(app))
        assertEquals(TappSplitAlignmentState.Start, TappSplitSource.right.state(app))
        val actions = actions(id)
        // The failure message lists every action label, so the missing half shows up in the
        // report.
        assertTrue(actions.toString(), "SplitAlignmentClaimAction:left" in actions && "SplitAlignmentClaimAction:right" in actions)
        // After the load, each half has fetched its own collect prize.
        assertTrue(split.left.collect.prize(app) != null && split.right.collect.prize(app) != null)
    }

    @Test
    fun eachHalfKeepsItsOwnImagesOnTheNextLoad() {
        val id = SplitWidgetHost.place()
        assertTrue(SplitWidgetHost.loaded(id))
        // The bitmaps of the first load, grouped per half.
        val first = halves(id)
        // A second update broadcast makes the widget load again with freshly recreated views.
        SplitWidgetHost.update(id)
        // The next load reads each half's images from its own store.
        assertTrue(settle { halves(id).let { it.size == 2 && it.all { half -> half.isNotEmpty() && half.none { b -> b in first.flatten() } } } })
        // The new bitmaps are different objects from the first load, yet each half must show the
        // same centre colours as before.
        val shown = colours(halves(id))
        assertEquals(colours(first), shown)
        // No centre colour of the left half appears in the right half, so each half's images come
        // from its own store.
        assertTrue(shown[0].intersect(shown[1].toSet()).isEmpty())
    }

    @Test
    fun aHostReceiverWithAWidgetIdShowsBothHalvesFromTheBackend() {
        // Set before placing, so both the placed component and every later broadcast go to the
        // host receiver.
        SplitWidgetHost.receiverClass = HostSplitReceiver::class.java
        val id = SplitWidgetHost.place()
        assertTrue(SplitWidgetHost.loaded(id))
        // The cast fails the test unless the definition loaded as Available.
        val shown = split.definition.current(app) as SplitDefinition.Available
        // Each half's id is the receiver's widget id "split_harvest" followed by ".left" or
        // ".right".
        assertEquals(listOf("split_harvest.left", "split_harvest.right"), listOf(shown.left?.id, shown.right?.id))
        // Stored, the definition keeps both halves' configs, which a tap read in a new process.
        val stored = ByteArrayOutputStream().also { runBlocking { SplitDefinitionSerializer(app).writeTo(shown, it) } }
        val read = runBlocking { SplitDefinitionSerializer(app).readFrom(stored.toByteArray().inputStream()) } as SplitDefinition.Available
        assertEquals(listOf("split_harvest.left", "split_harvest.right"), listOf(read.left?.id, read.right?.id))
    }

    @Test
    fun aHostReceiversNoDataRetryRecoversOnceTheBackendServesIt() {
        SplitWidgetHost.receiverClass = HostSplitReceiver::class.java
        SplitWidgetHost.stopBackend() // not reachable yet
        val id = SplitWidgetHost.place()
        // With no backend, the definition still becomes Available, but the widget offers a no-data
        // retry tap instead of the halves.
        assertTrue(settle { SplitWidgetHost.available() && actions(id).any { it.startsWith("SplitNoDataAction") } })

        // Unlike in SplitWidgetHost.start, a BindException is not caught here, so this test needs
        // the port.
        SplitWidgetHost.backend = BackendStandIn.start()
        // Android delivers the tap's broadcast to the host's receiver.
        SplitWidgetHost.broadcast(SplitWidgetHost.tap(id, "SplitNoDataAction"))
        // After the retry, both halves load and the no-data tap is gone.
        assertTrue(SplitWidgetHost.loaded(id) && actions(id).none { it.startsWith("SplitNoDataAction") })
    }

    @Test
    fun claimTapRecordsATokenAndOpensTheAppWithTheAlignment() {
        val id = SplitWidgetHost.place()
        assertTrue(SplitWidgetHost.loaded(id))
        // performClick fires the PendingIntent that RemoteViews tagged on the left half's claim
        // view.
        SplitWidgetHost.tap(id, "SplitAlignmentClaimAction", "left")
        assertTrue(settle { shadowOf(app).peekNextStartedActivity() != null })
        // nextStartedActivity removes the intent from the queue, so the earlier check only peeks.
        val link = shadowOf(app).nextStartedActivity.data.toString()
        assertTrue(link, link.startsWith("joyfactory://reward?token=") && link.endsWith("&widgetType=split&alignment=left"))
        // The token is kept only once the backend recorded it.
        assertNotNull(split.left.token.get(app))
        SplitWidgetHost.backend?.let { assertEquals(1, it.tokens.size) }
    }

    @Test
    fun unavailableHalfCountsDownAndItsTapUpdates() {
        val id = SplitWidgetHost.place()
        assertTrue(SplitWidgetHost.loaded(id))
        // call runs the suspending claim on the IO dispatcher while settle keeps the main looper
        // and services going, so the claim cannot deadlock on the main thread.
        SplitWidgetHost.call { TappSplitSource.left.claim(Tapp.State.Collect(), app) }
        assertEquals(TappSplitAlignmentState.Unavailable, TappSplitSource.left.state(app))
        // The unavailable half shows its countdown and starts it through its own execute request.
        assertTrue(settle { "SplitAlignmentUpdateAction:left" in actions(id) })
        // The countdown reads as minutes of any width, a colon and two-digit seconds, such as
        // "0:29".
        assertTrue(Regex("\\d+:\\d\\d").matches(SplitHarvestService.shared.countdown("left").formatted))
        // Robolectric records every sent broadcast, so the half's own execute request can be found
        // by its action and its execute class.
        assertTrue(shadowOf(app).broadcastIntents.any {
            it.action == "octo_execute_request" && it.getStringExtra("octo_execute_class").orEmpty().endsWith("SplitAlignmentHarvestUnavailableExecute")
        })

        // Its tap redraws the widget and brings the app forward, with no deep link.
        SplitWidgetHost.tap(id, "SplitAlignmentUpdateAction", "left")
        assertTrue(settle { shadowOf(app).peekNextStartedActivity() != null })
        val opened = shadowOf(app).nextStartedActivity
        // The tap brings the game's Unity player activity to the front.
        assertEquals("com.unity3d.player.UnityPlayerActivity", opened.component?.className)
        // The started intent carries no data, so no deep link is opened.
        assertEquals(null, opened.data)
    }
}
