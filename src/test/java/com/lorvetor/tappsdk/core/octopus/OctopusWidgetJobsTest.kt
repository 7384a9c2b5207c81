/*
 * Drives the widget through the broadcasts Android sends and checks what each leaves behind:
 * metadata and registration on placement, the new size on an options change, actions and executes
 * reached from taps and requests, data reloads, and no metadata before placement. Host.place binds
 * a widget and delivers its broadcasts directly, while broadcasts the SDK itself sends are only
 * recorded, so tests call Host.deliverSent to hand them to TestReceiver as Android would. Work
 * running in started services or on other dispatchers is awaited with Host.settle, which returns
 * false after 10 s, failing the assertTrue around it.
 */
package com.lorvetor.tappsdk.core.octopus

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.lorvetor.tappsdk.R
import com.lorvetor.tappsdk.core.octopus.app.info.OctopusAppWidgetInfo
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.metadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.runtime.execute.OctopusExecute
import com.lorvetor.tappsdk.core.octopus.runtime.execute.OctopusExecution
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The widget jobs, from the broadcasts Android sends to what the widget shows and does. */
@RunWith(RobolectricTestRunner::class)
class OctopusWidgetJobsTest {

    @Before
    fun setUp() = Host.reset()

    @After
    fun tearDown() = Host.finish()

    @Test
    fun placingAWidgetStoresItsMetadataRegistersItAwakesTheSessionAndLoadsItsData() {
        val id = Host.place()

        // A fresh TestWidget reads the metadata, so it is stored beyond the instance that handled
        // the broadcasts; its id equals the bound id.
        assertEquals(id, TestWidget().metadata(Host.app)?.id?.value)
        // single() also checks that one placement registers exactly one entry, mapped to the
        // receiver's component.
        assertEquals(Host.receiver, OctopusAppWidgetInfo.get(Host.app).values.single())
        assertTrue("session service started", Host.settle { Host.sessionStarted })
        assertTrue(Seen.events.toString(), Host.settle { "data Update" in Seen.events })
    }

    @Test
    fun optionsChangedStoresTheNewSize() {
        val id = Host.place()
        // The same options go both to the manager and into the broadcast, so the stored size
        // matches whichever of the two the receiver reads.
        val options = Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 120)
        }
        Host.manager.updateAppWidgetOptions(id, options)
        Host.deliver(Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options))

        val metadata = TestWidget().metadata(Host.app)!!
        // MIN_WIDTH 250 becomes width and MAX_HEIGHT 120 becomes height, both as floats.
        assertEquals(250f, metadata.width)
        assertEquals(120f, metadata.height)
    }

    @Test
    fun aTapComesBackToTheReceiverAndReachesTheActionWithItsBytes() {
        val id = Host.place()
        // An explicit update renders tapTree into the widget, so the shadow can inflate a view for
        // the id.
        TestWidget().update(Host.app)
        // The !! fails the test if the inflated tree has no R.id.textView.
        val label = shadowOf(Host.manager).getViewFor(id).findViewById<TextView>(R.id.textView)!!
        assertEquals("tap me", label.text.toString())

        // performClick fires the view's pending intent, which Robolectric records as a broadcast
        // instead of delivering it.
        label.performClick()
        val sent = Host.deliverSent()

        // The tap gives exactly one broadcast, with the click action name.
        assertEquals("octo_action_click", sent.single().action)
        assertTrue(Seen.events.toString(), Host.settle { "action $id" in Seen.events })
        // The bytes given to clickable in tapTree reach onAction unchanged.
        assertArrayEquals(byteArrayOf(1, 2, 3), Seen.bytes)
    }

    @Test
    fun anExecuteRequestReachesOnExecute() {
        val id = Host.place()
        val metadata = TestWidget().metadata(Host.app)!!
        var started = false

        // The condition gives true, so the start callback runs and one request is sent; the
        // trailing lambda builds the execution naming TestExecute.
        OctopusExecute(metadata, { true }, { started = true }) {
            OctopusExecution(metadata.id, Host.app, TestExecute::class)
        }
        val sent = Host.deliverSent()

        assertTrue(started)
        assertEquals("octo_execute_request", sent.single().action)
        assertTrue(Seen.events.toString(), Host.settle { "execute $id" in Seen.events })
    }

    @Test
    fun anExecuteWhoseConditionFailsSendsNothing() {
        Host.place()
        val metadata = TestWidget().metadata(Host.app)!!
        var started = false

        // With a false condition the start callback does not run and no broadcast is recorded.
        OctopusExecute(metadata, { false }, { started = true }) {
            OctopusExecution(metadata.id, Host.app, TestExecute::class)
        }

        assertEquals(false, started)
        assertTrue(Host.deliverSent().isEmpty())
    }

    @Test
    fun anUpdateTapReloadsTheData() {
        Host.place()
        // The placement's load must end first, or its "data Update" would satisfy the check below.
        assertTrue(Host.settle { Host.loaded() })
        Seen.events.clear()
        // The update action is handed to the receiver directly, with no widget ids.
        Host.deliver(Intent("octo_action_update"))
        assertTrue(Seen.events.toString(), Host.settle { "data Update" in Seen.events })
    }

    @Test
    fun metadataIsNotStoredBeforeAWidgetIsPlaced() {
        // An update arrives with no widget placed: the receiver still registers itself in
        // OctopusAppWidgetInfo, keyed by the receiver class's toString, but no metadata is stored.
        Host.deliver(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE))
        TestWidget().update(Host.app)
        assertEquals(null, TestWidget().metadata(Host.app))
        assertNotNull(OctopusAppWidgetInfo.get(Host.app)[TestReceiver::class.java.toString()])
    }
}
