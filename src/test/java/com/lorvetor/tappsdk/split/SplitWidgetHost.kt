package com.lorvetor.tappsdk.split

import com.lorvetor.tappsdk.runStartedServices
import com.lorvetor.tappsdk.dataJobEnded
import com.lorvetor.tappsdk.placeWidget
import com.lorvetor.tappsdk.forgetWorkers
import com.lorvetor.tappsdk.split.octopus.SplitAppWidget
import com.lorvetor.tappsdk.split.core.services.harvest.SplitHarvestService
import android.app.Application
import android.app.PendingIntent
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import java.net.BindException
import backend.BackendStandIn
import com.lorvetor.tapp.widget.glance.UnityGlanceWidgetReceiver
import com.lorvetor.tappsdk.split.octopus.definition.models.any.SplitDefinition
import com.lorvetor.tappsdk.split.octopus.global.split
import com.lorvetor.tappsdk.split.receivers.SplitAppWidgetReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Android's and the launcher's part for the split widget under Robolectric: it places the
 * program's own split widget (UnityGlanceWidgetReceiver), sends the broadcasts the system sends,
 * runs the services the code starts, and delivers the widget's own click and execute intents.
 */
internal object SplitWidgetHost {

    private val services = mutableMapOf<String, ServiceController<out Service>>()

    val app: Application get() = RuntimeEnvironment.getApplication()
    /** The split receiver the launcher places: the program's own, or a host app's. */
    var receiverClass: Class<out SplitAppWidgetReceiver> = UnityGlanceWidgetReceiver::class.java
    val receiver get() = ComponentName(app, receiverClass)
    val manager: AppWidgetManager get() = AppWidgetManager.getInstance(app)
    /** The backend stand-in; null while another Robolectric sandbox of this run holds its port (it answers the same). */
    var backend: BackendStandIn? = null

    fun stopBackend() {
        if (backend != null) BackendStandIn.stop()
        backend = null
    }

    /** A fresh install on a device with an ANDROID_ID: the widget's definition starts as Loading. */
    fun start() {
        // A new process: no worker or service start of an earlier test is left enqueued.
        forgetWorkers()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5e1f2a3b4c5d6e7f")
        if (backend == null) backend = try { BackendStandIn.start() } catch (_: BindException) { null }
        backend?.clear()
        // New views on each update: a view walk never meets one being reapplied.
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true)
        runBlocking { split.definition.loading(app) }
    }

    /** Ends the services so the next test starts its own. */
    fun reset() {
        receiverClass = UnityGlanceWidgetReceiver::class.java
        services.values.forEach { runCatching { it.destroy() } }
        services.clear()
        // No half's countdown runs on into the next test.
        listOf("left", "right").forEach { SplitHarvestService.shared.countdown(it).stop().finish() }
    }

    /** Runs started services, the widget's own broadcasts and the main looper until [done] holds. */
    fun settle(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            runStartedServices()
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /** Runs a suspending SDK call off the main thread while Android's part goes on. */
    fun <T> call(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async { block() }
        check(settle { job.isCompleted }) { "call timed out" }
        return runBlocking { job.await() }
    }

    private fun runStartedServices() { services.runStartedServices() }

    /** The launcher places one split widget; Android sends enabled (for the first one only) and update. */
    fun place(): Int = placeWidget(receiver, 100,
        AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH to 350, AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT to 170, broadcast = ::broadcast)

    fun broadcast(intent: Intent) = receiverClass.getDeclaredConstructor().newInstance().onReceive(app, intent.setComponent(receiver))

    /** Waits until [id] shows both halves and the data job has ended. */
    fun loaded(id: Int): Boolean {
        return settle { available() && taps(id).count { it.getStringExtra("octo_action_class").orEmpty().endsWith("SplitAlignmentClaimAction") } == 2 && dataJobEnded(SplitAppWidget::class.java) }
    }

    /** Android's update broadcast for a placed widget. */
    fun update(id: Int) = broadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))

    fun available() = split.definition.current(app) is SplitDefinition.Available

    fun views(id: Int): List<View> {
        val all = mutableListOf<View>()
        fun walk(v: View) {
            all += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        shadowOf(manager).getViewFor(id)?.let { walk(it) }
        return all
    }

    fun images(id: Int) = views(id).filterIsInstance<ImageView>()

    /** The tappable views of the widget with the broadcast each one sends (RemoteViews tags it). */
    private fun tappable(id: Int): List<Pair<View, Intent>> {
        val tag = Class.forName("com.android.internal.R\$id").getField("pending_intent_tag").getInt(null)
        return views(id).mapNotNull { view -> (view.getTag(tag) as? PendingIntent)?.let { view to shadowOf(it).savedIntent } }
    }

    fun taps(id: Int): List<Intent> = tappable(id).map { it.second }

    /** Taps the view bound to [action] (and to [uuid] when given); Android delivers its broadcast. */
    fun tap(id: Int, action: String, uuid: String? = null): Intent {
        val (view, intent) = tappable(id).first { (_, it) ->
            it.getStringExtra("octo_action_class").orEmpty().endsWith(action) &&
                (uuid == null || it.getStringExtra("octo_action_uuid") == uuid)
        }
        view.performClick()
        return intent
    }
}
