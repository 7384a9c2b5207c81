/*
 * Checks, under Robolectric, the paths that reach placed widgets outside a normal update: the boot
 * broadcast, the provider's creation at process start, and a pin request to the launcher. Each
 * test starts from Host.reset and ends with Host.finish, which drains started services so the next
 * test starts clean. The SDK's work runs off the test thread, so Host.settle polls services and
 * the main looper until a condition holds. Broadcasts the SDK sends are only recorded until
 * Host.deliverSent hands them to the receiver.
 */
package com.lorvetor.tappsdk.core.octopus

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Bitmap
import com.lorvetor.tappsdk.core.extensions.pinWidget
import com.lorvetor.tappsdk.core.octopus.app.providers.OctopusAppProvider
import com.lorvetor.tappsdk.core.octopus.app.receivers.OctopusAppWidgetReceiverBoot
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Boot and process start send the placed widgets an update; pinning asks the launcher. */
@RunWith(RobolectricTestRunner::class)
class OctopusStartTest {

    @Before
    fun setUp() = Host.reset()

    @After
    fun tearDown() = Host.finish()

    /**
     * Reads Robolectric's recorded broadcasts, not delivered ones; null until an update aimed at
     * the test receiver's component has been sent.
     */
    private fun updateSent(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
        .firstOrNull { it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE && it.component == Host.receiver }

    @Test
    fun bootSendsTheRegisteredWidgetsAnUpdateThatReloadsTheirData() {
        // The placement's own data load must end and events be cleared first, so the later "data
        // Update" can only come from the boot path.
        val id = Host.place()
        assertTrue(Host.settle { Host.loaded() })
        Seen.events.clear()

        // The boot receiver is called directly with ACTION_BOOT_COMPLETED, as the system would
        // after a restart.
        OctopusAppWidgetReceiverBoot().onReceive(Host.app, Intent(Intent.ACTION_BOOT_COMPLETED))

        assertTrue(Host.settle { updateSent() != null })
        // The update must name exactly the one placed id.
        assertArrayEquals(intArrayOf(id), updateSent()!!.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS))
        assertTrue("definition" in Seen.events)
        // Android delivers that update to the widget's receiver, which reloads the data.
        Host.deliverSent()
        assertTrue(Seen.events.toString(), Host.settle { "data Update" in Seen.events })
    }

    @Test
    fun processStartSendsTheRegisteredWidgetsAnUpdate() {
        Host.place()
        Seen.events.clear()

        // buildContentProvider().create() runs the provider's onCreate, and the test expects the
        // same update from it as from boot.
        Robolectric.buildContentProvider(OctopusAppProvider::class.java).create()

        assertTrue(Host.settle { updateSent() != null })
        assertTrue("definition" in Seen.events)
    }

    @Test
    fun pinningAsksTheLauncherAndBindsTheWidget() {
        // Pin support is switched on in the shadow so the request reaches the launcher side.
        shadowOf(Host.manager).setRequestPinAppWidgetSupported(true)

        Host.manager.pinWidget(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), Host.app, TestReceiver::class.java)

        // The pin request binds one new id for the receiver.
        assertEquals(1, Host.manager.getAppWidgetIds(Host.receiver).size)
        // The launcher's callback is the one broadcast sent to the receiver.
        assertEquals(1, Host.deliverSent().size)
        assertTrue("the launcher's callback reaches the receiver", Host.settle { Host.sessionStarted })
    }
}
