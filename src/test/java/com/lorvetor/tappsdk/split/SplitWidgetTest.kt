package com.lorvetor.tappsdk.split

import android.widget.ProgressBar
import com.lorvetor.tappsdk.Tapp
import com.lorvetor.tappsdk.TappSplitAlignmentState
import com.lorvetor.tappsdk.split.core.network.config.mocks.sessions.SplitWidgetConfigMockVersionSession
import com.lorvetor.tappsdk.split.core.services.harvest.SplitHarvestService
import com.lorvetor.tappsdk.split.octopus.global.split
import com.lorvetor.tappsdk.split.source.tapp.TappSplitSource
import com.lorvetor.tappsdk.split.SplitWidgetHost.app
import com.lorvetor.tappsdk.split.SplitWidgetHost.settle
import com.lorvetor.tappsdk.split.SplitWidgetHost.taps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The split widget's jobs, from the system's broadcasts and the user's taps to what the widget shows. */
@RunWith(RobolectricTestRunner::class)
class SplitWidgetTest {

    private fun actions(id: Int) = taps(id).map { it.getStringExtra("octo_action_class").orEmpty().substringAfterLast('.') + ":" + it.getStringExtra("octo_action_uuid") }

    @Before fun backend() = SplitWidgetHost.backend.clear()

    @After fun end() {
        listOf("left", "right").forEach { SplitHarvestService.shared.countdown(it).stop().finish() }
        SplitWidgetHost.reset()
    }

    @Test
    fun enablingShowsLoading() {
        val id = SplitWidgetHost.place()
        assertTrue(settle { SplitWidgetHost.views(id).any { it is ProgressBar } })
    }

    @Test
    fun reloadShowsBothHalvesEachInItsOwnStates() {
        val id = SplitWidgetHost.place()
        assertTrue(SplitWidgetHost.reload(id))
        // The left half accepts only Collect, so its Start walked on to Collect; the right one keeps Start.
        assertEquals(TappSplitAlignmentState.Collect, TappSplitSource.left.state(app))
        assertEquals(TappSplitAlignmentState.Start, TappSplitSource.right.state(app))
        val actions = actions(id)
        assertTrue(actions.toString(), "SplitAlignmentClaimAction:left" in actions && "SplitAlignmentClaimAction:right" in actions)
        assertTrue(split.left.collect.prize(app) != null && split.right.collect.prize(app) != null)
    }

    @Test
    fun noDataRetryTapReloads() {
        val id = SplitWidgetHost.place()
        // The config was already served at this version, so the fetch fails and nothing is stored.
        SplitWidgetConfigMockVersionSession.shared.record("joy_factory_mock_configuration", 1, app)
        SplitWidgetHost.broadcast(android.content.Intent("octo_action_update"))
        assertTrue(settle { SplitWidgetHost.available() && actions(id).any { it.startsWith("SplitNoDataAction") } })

        SplitWidgetConfigMockVersionSession.shared.record("another", 1, app)
        SplitWidgetHost.tap(id, "SplitNoDataAction")
        assertTrue(settle { SplitWidgetHost.available() && SplitWidgetHost.images(id).size > 4 && actions(id).none { it.startsWith("SplitNoDataAction") } })
    }

    @Test
    fun claimTapRecordsATokenAndOpensTheAppWithTheAlignment() {
        val id = SplitWidgetHost.place()
        assertTrue(SplitWidgetHost.reload(id))
        SplitWidgetHost.tap(id, "SplitAlignmentClaimAction", "left")
        assertTrue(settle { shadowOf(app).peekNextStartedActivity() != null })
        val link = shadowOf(app).nextStartedActivity.data.toString()
        assertTrue(link, link.startsWith("joyfactory://reward?token=") && link.endsWith("&widgetType=split&alignment=left"))
        assertEquals(1, SplitWidgetHost.backend.tokens.size)
        assertNotNull(split.left.token.get(app))
    }

    @Test
    fun unavailableHalfCountsDownAndItsTapUpdates() {
        val id = SplitWidgetHost.place()
        assertTrue(SplitWidgetHost.reload(id))
        SplitWidgetHost.call { TappSplitSource.left.claim(Tapp.State.Collect(), app) }
        assertEquals(TappSplitAlignmentState.Unavailable, TappSplitSource.left.state(app))
        // The unavailable half starts its countdown through its own execute request.
        assertTrue(settle { SplitHarvestService.shared.countdown("left").formatted.isNotEmpty() && "SplitAlignmentUpdateAction:left" in actions(id) })

        SplitWidgetHost.tap(id, "SplitAlignmentUpdateAction", "left")
        assertTrue(settle { shadowOf(app).peekNextStartedActivity() != null })
        assertEquals(app.packageName, shadowOf(app).nextStartedActivity.`package` ?: app.packageName)
    }
}
