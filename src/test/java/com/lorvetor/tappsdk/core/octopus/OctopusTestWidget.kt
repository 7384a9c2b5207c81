package com.lorvetor.tappsdk.core.octopus

import com.lorvetor.tappsdk.runStartedServices
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.lorvetor.tappsdk.core.jellyfish.info.JellyfishAppWidgetForegroundInfo
import com.lorvetor.tappsdk.core.jellyfish.session.service.JellyfishAppWidgetSessionService
import com.lorvetor.tappsdk.core.octopus.app.receivers.OctopusAppWidgetReceiver
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusId
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.OctopusMetadata
import com.lorvetor.tappsdk.core.octopus.app.widget.interfaces.update
import com.lorvetor.tappsdk.core.octopus.components.boxs.OctopusCenterBox
import com.lorvetor.tappsdk.core.octopus.components.texts.regular.OctopusText
import com.lorvetor.tappsdk.core.octopus.components.view.clickable
import com.lorvetor.tappsdk.core.octopus.foundation.dp.dp
import com.lorvetor.tappsdk.core.octopus.interfaces.ActionableOctopus
import com.lorvetor.tappsdk.core.octopus.interfaces.ExecutableOctopus
import com.lorvetor.tappsdk.core.octopus.interfaces.OctopusWidgetLogger
import com.lorvetor.tappsdk.core.octopus.interfaces.ViewableOctopus
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import com.lorvetor.tappsdk.dataJobEnded
import com.lorvetor.tappsdk.placeWidget
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** What the test widget, its action and its execute were given, across the instances the SDK makes. */
object Seen {
    val events = java.util.Collections.synchronizedList(mutableListOf<String>())
    @Volatile var bytes: ByteArray? = null
    @Volatile var content: (Context, OctopusMetadata, OctopusId) -> ViewableOctopus? = { c, m, id -> tapTree(c, m, id) }
    fun reset() { events.clear(); bytes = null; content = { c, m, id -> tapTree(c, m, id) } }
}

/** A box holding a text that answers taps with TestAction and the bytes 1, 2, 3. */
fun tapTree(context: Context, metadata: OctopusMetadata, id: OctopusId): ViewableOctopus =
    OctopusCenterBox(context).fillMaxSize().child(
        OctopusText(context).text("tap me").id("label").padding(top = 2.dp)
            .clickable(id, "u-1", byteArrayOf(1, 2, 3), metadata, TestAction::class)
    )

/** The smallest widget: content from [Seen.content], data updates the widget. */
class TestWidget : OctopusAppWidget() {
    override val foregroundInfo: JellyfishAppWidgetForegroundInfo? = null
    override fun provideContent(metadata: OctopusMetadata, context: Context, id: OctopusId) = Seen.content(context, metadata, id)
    override fun provideFallback(metadata: OctopusMetadata, context: Context, id: OctopusId): ViewableOctopus =
        OctopusText(context).text("fallback")
    override suspend fun provideDefinition(context: Context) { Seen.events += "definition" }
    override suspend fun provideData(value: OctopusAppWidgetDataValue, context: Context) {
        Seen.events += "data ${value::class.simpleName}"
        update(context)
    }
}

class TestReceiver : OctopusAppWidgetReceiver() {
    override val octopusLogger: OctopusWidgetLogger = object : OctopusWidgetLogger {
        override fun playerId(context: Context) = "player"
        override fun subscribe(context: Context) {}
    }
    override val octopusWidget: OctopusAppWidget = TestWidget()
}

class TestAction : ActionableOctopus {
    override suspend fun onAction(widget: OctopusAppWidget, bytes: ByteArray?, context: Context, id: OctopusId) {
        Seen.bytes = bytes
        Seen.events += "action ${id.value}"
    }
}

class TestExecute : ExecutableOctopus {
    override suspend fun onExecute(widget: OctopusAppWidget, bytes: ByteArray?, context: Context, id: OctopusId) {
        Seen.bytes = bytes
        Seen.events += "execute ${id.value}"
    }
}

/** Android's and the launcher's part: placing widgets, delivering broadcasts, running started services. */
object Host {
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    val app: Context get() = RuntimeEnvironment.getApplication()
    val manager: AppWidgetManager get() = AppWidgetManager.getInstance(app)
    val receiver get() = ComponentName(app, TestReceiver::class.java)

    /** The services Android has created so far, by class name. */
    val started: Set<String> get() = services.values.map { it.get().javaClass.name }.toSet()

    val sessionStarted get() = JellyfishAppWidgetSessionService::class.java.name in started

    @Volatile private var awoken = false

    fun reset() = Seen.reset()

    /**
     * The end of a test: the session a broadcast woke is started, then every service ends, so the
     * next test's sessions start afresh (the session registry outlives a test's application).
     */
    fun finish() {
        shadowOf(Looper.getMainLooper()).idle()
        if (awoken) settle { sessionStarted }
        // Late starts (the session wakes on its own dispatcher) land here before every service ends.
        var quiet = 0
        while (quiet < 10) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            quiet = if (runStartedServices()) 0 else quiet + 1
        }
        services.values.forEach { runCatching { it.destroy() } }
        services.clear()
        awoken = false
    }

    /** The launcher places a widget: bound, then the enabled (for the first one only) and update broadcasts. */
    fun place(): Int = placeWidget(receiver, 100, broadcast = ::deliver)

    fun deliver(intent: Intent) {
        awoken = true
        TestReceiver().onReceive(app, intent.setComponent(receiver))
    }

    /** Broadcasts sent to the test receiver so far, delivered as Android would (and forgotten). */
    fun deliverSent(): List<Intent> {
        val shadow = shadowOf(RuntimeEnvironment.getApplication())
        val sent = shadow.broadcastIntents.filter { it.component == receiver }
        shadow.clearBroadcastIntents()
        sent.forEach { deliver(Intent(it)) }
        return sent
    }

    /** Runs started services and the main looper until [done] holds or 10 s have passed. */
    fun settle(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            runStartedServices()
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /** The widget's data job ran and has ended. */
    fun loaded() = "data Update" in Seen.events && dataJobEnded(TestWidget::class.java)

    /** Android's part: each recorded service start reaches its service; true if there was one. */
    private fun runStartedServices(): Boolean = services.runStartedServices()
}
