package com.lorvetor.tappsdk.progression

import com.lorvetor.tappsdk.runStartedServices
import com.lorvetor.tappsdk.placeWidget
import com.lorvetor.tappsdk.forgetWorkers
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lorvetor.tappsdk.progression.octopus.widget.ProgressionAppWidget
import com.lorvetor.tappsdk.progression.receivers.ProgressionAppWidgetReceiver
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** The progression receiver as a host app writes it: its widget id and key. */
class HostProgressionReceiver : ProgressionAppWidgetReceiver(widgetId, "host-widget-key") {
    override val progressionWidget: ProgressionAppWidget = ProgressionAppWidget()

    companion object {
        var widgetId = "progression_streaks"
    }
}

/** Android's and the launcher's part for a run under Robolectric: placement, broadcasts, services, taps. */
object ProgressionHost {

    private val services = mutableMapOf<String, ServiceController<out Service>>()

    val app: Context get() = RuntimeEnvironment.getApplication()
    val receiver get() = ComponentName(app, HostProgressionReceiver::class.java)
    val manager: AppWidgetManager get() = AppWidgetManager.getInstance(app)

    fun reset() {
        // Ends the last test's services so this one starts its own.
        services.values.forEach { runCatching { it.destroy() } }
        services.clear()
        // Each test is a fresh process for the widget's workers: work left by the last test is forgotten.
        forgetWorkers()
        forwarded = 0
        // The device's id, which the analytics and the logs carry as the user's.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        HostProgressionReceiver.widgetId = "progression_streaks"
        // New views on each update: a view walk never meets one being reapplied.
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true)
        // The app's launch activity, which the deep link opens.
        val launcher = ComponentName(app, "com.example.host.MainActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(app.packageManager).addIntentFilterForActivity(
            launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** The launcher binds one widget: Android sends enabled for the first one, which shows Loading. */
    fun bind(update: Boolean = false): Int = placeWidget(receiver, 2000,
        AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH to 170, AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT to 170, update = update, broadcast = ::broadcast)

    /** The launcher places one widget: bound, then Android's update, which loads the streaks. */
    fun place(): Int = bind(update = true)

    /** The user removes the last widget: Android sends deleted, then disabled. */
    fun remove(id: Int) {
        broadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        broadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED))
    }

    /** The session services have stopped themselves. */
    fun sessionStopped() = services.isNotEmpty() && services.values.all { shadowOf(it.get()).isStoppedBySelf }

    fun broadcast(intent: Intent) {
        HostProgressionReceiver().onReceive(app, intent.setComponent(receiver))
    }

    private fun settleLooper() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs started services, forwards the widget's own broadcasts and idles the main looper until [done]. */
    fun settle(timeoutMs: Long = 20_000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            runStartedServices()
            forwardBroadcasts()
            settleLooper()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    private fun runStartedServices() { services.runStartedServices() }

    private var forwarded = 0

    /** Broadcasts the widget sent to its own receiver (taps, executes) reach it, as Android delivers them. */
    private fun forwardBroadcasts() {
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
        if (forwarded > sent.size) forwarded = 0
        while (forwarded < sent.size) {
            val intent = sent[forwarded++]
            if (intent.component == receiver) HostProgressionReceiver().onReceive(app, intent)
        }
    }

    /** The widget as the launcher shows it. */
    fun view(id: Int): View? = shadowOf(manager).getViewFor(id)

    fun views(id: Int): List<View> {
        val all = mutableListOf<View>()
        fun walk(v: View) {
            all += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        view(id)?.let(::walk)
        return all
    }

    fun images(id: Int): List<ImageView> = views(id).filterIsInstance<ImageView>()

    /** The drawable resource an image shows, 0 for a bitmap. */
    fun resourceOf(image: ImageView): Int =
        image.drawable?.let { shadowOf(it).createdFromResId } ?: 0

    /** A tap on the first clickable view that [which] accepts. */
    fun tap(id: Int, which: (View) -> Boolean) {
        settle(10_000) { views(id).any { it.hasOnClickListeners() && which(it) } }
        val target = views(id).first { it.hasOnClickListeners() && which(it) }
        target.performClick()
    }
}
