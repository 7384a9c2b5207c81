package com.lorvetor.tappsdk.playable

import com.lorvetor.tappsdk.runStartedServices
import com.lorvetor.tappsdk.placeWidget
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.provider.Settings
import com.lorvetor.tappsdk.core.octopus.models.OctopusAppWidgetDataValue
import com.lorvetor.tappsdk.playable.core.network.widget.config.WidgetConfigService
import com.lorvetor.tappsdk.playable.core.network.widget.config.mocks.animalsMock
import com.lorvetor.tappsdk.playable.core.network.widget.config.mocks.bingoMock
import com.lorvetor.tappsdk.playable.core.network.widget.config.mocks.yahtzeeMock
import com.lorvetor.tappsdk.playable.core.services.harvest.HarvestService
import com.lorvetor.tappsdk.playable.core.services.scratch.ScratchService
import com.lorvetor.tappsdk.playable.core.services.wheel.WheelService
import com.lorvetor.tappsdk.playable.octopus.widget.PlayableAppWidget
import com.lorvetor.tappsdk.playable.receivers.PlayableAppWidgetReceiver
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** The playable receiver as a host app writes it: its widget id and key, against the backend stand-in. */
class HostPlayableReceiver : PlayableAppWidgetReceiver(widgetId, "host-widget-key") {
    override val playableWidget: PlayableAppWidget = PlayableAppWidget()

    companion object {
        var widgetId = "playable_wheel"
    }
}

/** The playable receiver as a host app writes it with a mock config service (wheel, scratch or harvest). */
class HostMockPlayableReceiver : PlayableAppWidgetReceiver(mock(), "host-widget-key") {
    override val playableWidget: PlayableAppWidget = PlayableAppWidget()

    companion object {
        var game = "wheel"
        fun mock(): WidgetConfigService = when (game) {
            "scratch" -> WidgetConfigService.animalsMock()
            "harvest" -> WidgetConfigService.yahtzeeMock()
            else -> WidgetConfigService.bingoMock()
        }
    }
}

/** Android's and the launcher's part for a run under Robolectric: placement, broadcasts, services. */
class PlayableHost(private val receiverClass: Class<out PlayableAppWidgetReceiver>) {

    private val services = mutableMapOf<String, ServiceController<out Service>>()
    private var forwarded = 0

    val app: Context get() = RuntimeEnvironment.getApplication()
    val receiver get() = ComponentName(app, receiverClass)
    val manager: AppWidgetManager get() = AppWidgetManager.getInstance(app)

    init {
        // A device with an ANDROID_ID, which names the user.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "6b1c2d3e4f5a6b7c")
        val launcher = ComponentName(app, "com.example.host.MainActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(app.packageManager).addIntentFilterForActivity(
            launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** The launcher places one widget: Android sends enabled (for the first one only), then update, which loads it. */
    fun place(): Int = placeWidget(receiver, 3000,
        AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH to 350, AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH to 350,
        AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT to 170, AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT to 170, broadcast = ::broadcast)

    /** The widget's data job run at once, with the metadata a new receiver instance sets. */
    fun dataJob() {
        receiverClass.getDeclaredConstructor().newInstance()
        runBlocking { PlayableAppWidget().provideData(OctopusAppWidgetDataValue.Unspecified(), app) }
    }

    fun broadcast(intent: Intent) {
        receiverClass.getDeclaredConstructor().newInstance().onReceive(app, intent.setComponent(receiver))
    }

    /** Runs started services, forwards the widget's own broadcasts and idles the main looper until [done]. */
    fun settle(timeoutMs: Long = 20_000, forward: Boolean = true, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            runStartedServices()
            if (forward) forwardBroadcasts()
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /**
     * The end of a test: late service starts land, then every service ends, so the next test's
     * sessions start afresh (the session registry outlives a test's application).
     */
    fun finish() {
        // The games' countdowns are process-wide: a window opened here must not end in a later test.
        WheelService.shared.countdown.stop()
        ScratchService.shared.countdown.stop()
        HarvestService.shared.countdown.stop()
        var quiet = 0
        while (quiet < 5) {
            Thread.sleep(50)
            quiet = if (runStartedServices()) 0 else quiet + 1
        }
        services.values.forEach { runCatching { it.destroy() } }
        services.clear()
    }

    private fun runStartedServices(): Boolean = services.runStartedServices()

    private fun forwardBroadcasts() {
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
        if (forwarded > sent.size) forwarded = 0
        while (forwarded < sent.size) {
            val intent = sent[forwarded++]
            if (intent.component == receiver) receiverClass.getDeclaredConstructor().newInstance().onReceive(app, intent)
        }
    }

    fun view(id: Int) = shadowOf(manager).getViewFor(id)
}
