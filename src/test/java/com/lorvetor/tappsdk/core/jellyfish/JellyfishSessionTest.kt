/*
 * Drives the session pipeline end to end with test doubles. A widget, an action and an execute
 * only record their calls into JellyfishCalls, and a worker always throws. Robolectric only
 * records service starts, so the test plays Android's part: while it polls, it builds
 * JellyfishAppWidgetSessionService from each recorded start for the test widget. inSession runs a
 * session block on an IO coroutine and keeps answering those starts until the block completes.
 * Results are read from the recorded calls and from the worker states JellyfishWorkerManager keeps
 * under names built from the widget's name and, for actions, the class and tap id.
 */
package com.lorvetor.tappsdk.core.jellyfish

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import com.lorvetor.tappsdk.core.extensions.notificationManager
import com.lorvetor.tappsdk.core.extensions.octoActionBytes
import com.lorvetor.tappsdk.core.extensions.octoActionClass
import com.lorvetor.tappsdk.core.extensions.octoActionUUID
import com.lorvetor.tappsdk.core.extensions.octoExecuteBytes
import com.lorvetor.tappsdk.core.extensions.octoExecuteClass
import com.lorvetor.tappsdk.core.extensions.octoExecuteUUID
import com.lorvetor.tappsdk.core.extensions.toUUID
import com.lorvetor.tappsdk.core.jellyfish.info.JellyfishAppWidgetForegroundInfo
import com.lorvetor.tappsdk.core.jellyfish.session.JellyfishAppWidgetSession
import com.lorvetor.tappsdk.core.jellyfish.session.scopes.JellyfishAppWidgetSessionScope
import com.lorvetor.tappsdk.core.jellyfish.session.service.JellyfishAppWidgetSessionService
import com.lorvetor.tappsdk.core.jellyfish.workers.JellyfishAppWidgetWorker
import com.lorvetor.tappsdk.core.jellyfish.workers.enums.JellyfishWorkerState
import com.lorvetor.tappsdk.core.jellyfish.workers.manager.JellyfishWorkerManager
import com.lorvetor.tappsdk.core.jellyfish.workers.manager.await
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.interfaces.ActionableOctopus
import com.lorvetor.tappsdk.core.octopus.interfaces.ExecutableOctopus
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import com.lorvetor.tappsdk.core.security.crypto.CryptoPreferences
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** What the widget, action and execute under test were called with. */
object JellyfishCalls {
    /**
     * CopyOnWriteArrayList because the doubles append from worker coroutines on other threads
     * while the test thread reads. Each entry is a kind, the value or bytes, and the widget id.
     */
    val calls = CopyOnWriteArrayList<Triple<String, Any?, OctopusId?>>()
}

class JellyfishTestWidget : OctopusAppWidget() {
    /**
     * With null foreground info, the session service posts under the standard channel that the
     * first test looks up.
     */
    override val foregroundInfo: JellyfishAppWidgetForegroundInfo? = null
    /**
     * Rendering is outside these tests, so content and fallback just throw.
     */
    override fun provideContent(metadata: OctopusMetadata, context: Context, id: OctopusId): Nothing = error("no content")
    override fun provideFallback(metadata: OctopusMetadata, context: Context, id: OctopusId): Nothing = error("no content")
    override suspend fun provideDefinition(context: Context) {}
    override suspend fun provideData(value: OctopusAppWidgetDataValue, context: Context) {
        // Data work has no widget id, so the third slot is null.
        JellyfishCalls.calls += Triple("data", value, null)
    }
}

class JellyfishTestAction : ActionableOctopus {
    override suspend fun onAction(widget: OctopusAppWidget, bytes: ByteArray?, context: Context, id: OctopusId) {
        JellyfishCalls.calls += Triple("action", bytes, id)
    }
}

class JellyfishTestExecute : ExecutableOctopus {
    override suspend fun onExecute(widget: OctopusAppWidget, bytes: ByteArray?, context: Context, id: OctopusId) {
        JellyfishCalls.calls += Triple("execute", bytes, id)
    }
}

/**
 * A singleton whose shared instance is itself; doWork always throws, so any work it runs must end
 * FAILED.
 */
object JellyfishFailingWorker : JellyfishAppWidgetWorker() {
    override val shared: JellyfishAppWidgetWorker get() = this
    override suspend fun doWork(id: UUID?, intent: Intent?, context: Context, widget: OctopusAppWidget) {
        error("fails")
    }
}

@RunWith(RobolectricTestRunner::class)
class JellyfishSessionTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Services built from recorded starts, in start order, so a test can count how many starts
     * there were.
     */
    private val services = mutableListOf<ServiceController<JellyfishAppWidgetSessionService>>()
    private val widget = JellyfishTestWidget()
    private val metadata = OctopusMetadata(OctopusId(7), 300f, 150f, 2f, "provider")

    /**
     * JellyfishCalls lives for the whole process, so each test empties it before it runs.
     */
    @Before fun clear() = JellyfishCalls.calls.clear()

    /** Ends the services so that the next test starts its own. */
    @After fun destroy() = services.forEach { it.destroy() }

    /**
     * Plays Android's part: creates and starts the service from each intent the code started it with
     * for the widget under test (the app may start its own widgets' sessions too; those are left).
     */
    private fun startRecordedServices() {
        while (true) {
            // nextStartedService removes the intent from Robolectric's queue, so each start is
            // handled once; the loop returns when the queue is empty.
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: return
            // Starts for other widgets are taken off the queue and dropped.
            if (intent.getStringExtra(widgetExtra) != JellyfishTestWidget::class.java.toString()) continue
            // The start id is services.size + 1, so each built service gets a distinct, increasing
            // id.
            services += Robolectric.buildService(JellyfishAppWidgetSessionService::class.java, intent).create().startCommand(0, services.size + 1)
        }
    }

    /**
     * The extra that names the session's widget; it is compared with the class's toString(), the
     * word "class" followed by the qualified name.
     */
    private val widgetExtra = "__jellyfish_app_widget_session_service_session__"

    private fun waitUntil(done: () -> Boolean) {
        // Polls for up to 10 seconds and answers service starts on every round, because the code
        // under test may wait for a service before it can finish.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            startRecordedServices()
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** Runs [block] in the session like the widget does, answering the service starts it waits for. */
    private fun inSession(block: suspend JellyfishAppWidgetSessionScope.() -> Unit) {
        // The block runs on Dispatchers.IO so this thread stays free to poll and build the
        // services the session waits for.
        val job = CoroutineScope(Dispatchers.IO).async { JellyfishAppWidgetSession(widget).sync(block) }
        waitUntil { job.isCompleted }
        // await rethrows any failure from the block, so an exception inside the session fails the
        // test.
        runBlocking { job.await() }
    }

    /**
     * Reads the first value from the state flow of the work whose name maps to this UUID.
     */
    private fun state(name: String): JellyfishWorkerState? =
        runBlocking { JellyfishWorkerManager.getWorkInfoByIdFlow(name.toUUID()).first() }

    private fun storeMetadata() {
        // Action and execute look up the widget's metadata under this key; the fourth test shows
        // what happens without it.
        CryptoPreferences(context).set(metadata, "octopus_app_widget_metadata_JellyfishTestWidget")
    }

    @Test
    fun sessionServiceRunsInTheForegroundAndStopsOnKill() {
        // lifecycle leads to a recorded service start, which waitUntil then turns into a running
        // service.
        widget.lifecycle(context)
        waitUntil { services.isNotEmpty() }
        // single() also proves that exactly one service was started.
        val service = services.single().get()
        assertEquals(JellyfishAppWidgetSessionService::class.java.name, service.intent!!.component?.className)

        val channel = context.notificationManager()
            .getNotificationChannel("__jellyfish_app_widget_standard_foreground_info_channel__")
        assertNotNull(channel)
        // The service went into the foreground with this notification id on the standard channel
        // and has not stopped itself yet.
        assertEquals(203519, shadowOf(service).lastForegroundNotificationId)
        assertEquals(channel.id, shadowOf(service).lastForegroundNotification.channelId)
        assertFalse(shadowOf(service).isStoppedBySelf)

        // disabled has to reach the running service and make it call stopSelf.
        widget.disabled(context)
        waitUntil { shadowOf(service).isStoppedBySelf }
        // The running service was reused, not started again.
        assertEquals(1, services.size)
    }

    @Test
    fun dataWorkerReachesProvideData() {
        // The data call goes through a worker, and its value must reach provideData unchanged.
        inSession { data(OctopusAppWidgetDataValue.Update(), context, widget) }
        assertTrue(JellyfishCalls.calls.single().second is OctopusAppWidgetDataValue.Update)
        // The data work's name is a fixed prefix plus the widget's simple name.
        assertEquals(JellyfishWorkerState.SUCCEEDED, state("__jellyfish_app_widget_data_session_name__JellyfishTestWidget"))
    }

    @Test
    fun actionWorkerReachesOnActionWithItsBytes() {
        storeMetadata()
        val manager = AppWidgetManager.getInstance(context)
        // The extras are keyed by names from AppWidgetManager extensions: the class to
        // instantiate, the tap id and the bytes to hand over.
        val intent = Intent()
            .putExtra(manager.octoActionClass, JellyfishTestAction::class.java.name)
            .putExtra(manager.octoActionUUID, "tap")
            .putExtra(manager.octoActionBytes, byteArrayOf(4, 2))
        inSession { action(context, widget, intent) }
        val (kind, bytes, id) = JellyfishCalls.calls.single()
        assertEquals("action", kind)
        assertArrayEquals(byteArrayOf(4, 2), bytes as ByteArray)
        // Id 7 comes from the stored metadata; the intent carries no widget id.
        assertEquals(OctopusId(7), id)
        // The action work is named by widget, action class and tap id, so different taps run as
        // different works.
        assertEquals(
            JellyfishWorkerState.SUCCEEDED,
            state("__jellyfish_app_widget_action_session_name__JellyfishTestWidget" + JellyfishTestAction::class.java.name + "tap")
        )
    }

    @Test
    fun executeWorkerReachesOnExecuteWithItsBytes() {
        storeMetadata()
        val manager = AppWidgetManager.getInstance(context)
        val intent = Intent()
            .putExtra(manager.octoExecuteClass, JellyfishTestExecute::class.java.name)
            .putExtra(manager.octoExecuteUUID, "spin")
            .putExtra(manager.octoExecuteBytes, byteArrayOf(9))
        inSession { execute(context, widget, intent) }
        val (kind, bytes, id) = JellyfishCalls.calls.single()
        assertEquals("execute", kind)
        assertArrayEquals(byteArrayOf(9), bytes as ByteArray)
        assertEquals(OctopusId(7), id)
    }

    @Test
    fun actionWithoutWidgetMetadataOrWithAWrongClassEndsWithoutACall() {
        val manager = AppWidgetManager.getInstance(context)
        // No metadata has been stored yet, so this run must end before onAction.
        val intent = Intent().putExtra(manager.octoActionClass, JellyfishTestAction::class.java.name)
        inSession { action(context, widget, intent) }
        storeMetadata()
        // Metadata now exists, but the named class is the execute double, which is not an
        // ActionableOctopus.
        val wrong = Intent().putExtra(manager.octoActionClass, JellyfishTestExecute::class.java.name)
        inSession { action(context, widget, wrong) }
        assertTrue(JellyfishCalls.calls.isEmpty())
    }

    @Test
    fun workerManagerRefusesAnUnfinishedIdAndMarksAFailedWork() = runBlocking {
        // The service is built but never created; it serves only as the service handle passed to
        // enqueue.
        val service = Robolectric.buildService(JellyfishAppWidgetSessionService::class.java).get()
        val id = UUID.randomUUID()
        // An unknown id is not awaited.
        assertNull(JellyfishWorkerManager.await(id))
        // Without a service nothing runs and the id is marked failed, not left enqueued.
        assertTrue(JellyfishWorkerManager.enqueue(id, JellyfishFailingWorker::class, context, widget, null))
        assertEquals(JellyfishWorkerState.FAILED, JellyfishWorkerManager.getWorkInfoByIdFlow(id).first())
        // An id that is still enqueued is refused.
        JellyfishWorkerManager.markEnqueued(id)
        assertFalse(JellyfishWorkerManager.enqueue(id, JellyfishFailingWorker::class, context, widget, service))

        val other = UUID.randomUUID()
        // With a service the work runs, the worker throws, and await returns FAILED once the work
        // ends.
        assertTrue(JellyfishWorkerManager.enqueue(other, JellyfishFailingWorker::class, context, widget, service))
        assertEquals(JellyfishWorkerState.FAILED, JellyfishWorkerManager.await(other))
    }
}
