package com.lorvetor.tapp

import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.lorvetor.tapp.widget.glance.UnityGlanceWidgetReceiver
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Android's and the launcher's part for a run under Robolectric: the Unity activity, started
 * services, widget placement and the main looper.
 */
object UnityHostPlay {

    private val services = mutableMapOf<String, ServiceController<out Service>>()

    val app: Context get() = RuntimeEnvironment.getApplication()

    val receiver get() = ComponentName(app, UnityGlanceWidgetReceiver::class.java)

    /** The game's activity, created as Unity's player would be: it becomes currentActivity. */
    fun unityActivity(): UnityPlayerActivity {
        synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.clear() }
        services.clear()
        return Robolectric.buildActivity(UnityPlayerActivity::class.java).setup().get()
    }

    /** What the game object got through UnitySendMessage for one method, oldest first. */
    fun messages(method: String): List<String> =
        synchronized(UnityPlayer.sentMessages) { UnityPlayer.sentMessages.filter { it[1] == method }.map { it[2] } }

    /** Runs started services and the main looper until [done] holds or the time is up. */
    fun settle(timeoutMs: Long = 10_000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            runStartedServices()
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /** Android's part: each recorded service start reaches its service (created once). */
    @Suppress("UNCHECKED_CAST")
    fun runStartedServices() {
        val shadow = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = shadow.nextStartedService ?: return
            val name = intent.component?.className ?: continue
            val controller = services[name]
            if (controller == null) {
                val cls = Class.forName(name) as Class<Service>
                services[name] = Robolectric.buildService(cls, intent).create().startCommand(0, 1)
            } else {
                controller.withIntent(intent).startCommand(0, 1)
            }
        }
    }

    /** The launcher places [count] split widgets. */
    fun placeWidgets(count: Int): IntArray {
        val manager = AppWidgetManager.getInstance(app)
        val ids = IntArray(count) { 1000 + it + manager.getAppWidgetIds(receiver).size }
        ids.forEach { shadowOf(manager).bindAppWidgetId(it, receiver) }
        added(ids)
        return ids
    }

    /** The broadcasts Android sends once widgets were added: enabled for the first, then update. */
    fun added(ids: IntArray) {
        if (AppWidgetManager.getInstance(app).getAppWidgetIds(receiver).size == ids.size) {
            broadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
        }
        broadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids))
    }

    /** A broadcast to the split widget receiver, as the system sends it. */
    fun broadcast(intent: Intent) {
        UnityGlanceWidgetReceiver().onReceive(app, intent.setComponent(receiver))
    }

    /** What a placed widget shows: the texts and views of its RemoteViews, one line. */
    fun shows(id: Int): String {
        val view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id) ?: return "(nothing yet)"
        val parts = mutableListOf<String>()
        fun walk(v: android.view.View) {
            when (v) {
                is android.widget.TextView -> parts += "text \"${v.text}\""
                is android.widget.ImageView -> parts += "image"
                is android.view.ViewGroup -> for (i in 0 until v.childCount) walk(v.getChildAt(i))
                else -> parts += v.javaClass.simpleName
            }
        }
        walk(view)
        return parts.joinToString(", ").ifEmpty { view.javaClass.simpleName }
    }
}
