package com.lorvetor.tappsdk

import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import com.lorvetor.tappsdk.core.extensions.toUUID
import com.lorvetor.tappsdk.core.jellyfish.workers.enums.isFinished
import com.lorvetor.tappsdk.core.jellyfish.workers.manager.JellyfishWorkerManager
import com.lorvetor.tappsdk.core.jellyfish.service.manager.machine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Android's part for the test hosts: creates and starts each service the code started (Robolectric only
 * records them), one instance per session, since the session service keeps only its last start's session
 * and ends only that one. True when any start was run.
 */
@Suppress("UNCHECKED_CAST")
internal fun MutableMap<String, ServiceController<out Service>>.runStartedServices(): Boolean {
    val shadow = shadowOf(RuntimeEnvironment.getApplication())
    var any = false
    while (true) {
        val intent = shadow.nextStartedService ?: return any
        any = true
        val name = intent.component?.className ?: continue
        val key = intent.getStringExtra("__jellyfish_service_id__") ?: name
        val controller = this[key]
        if (controller == null) {
            this[key] = Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().startCommand(0, 1)
        } else {
            controller.withIntent(intent).startCommand(0, 1)
        }
    }
}

/** The data job of [widget]'s class has run and ended (a reload while it runs joins it). */
internal fun dataJobEnded(widget: Class<*>): Boolean = runBlocking {
    JellyfishWorkerManager.getWorkInfoByIdFlow("__jellyfish_app_widget_data_session_name__${widget.simpleName}".toUUID()).first()
}?.isFinished() == true

/**
 * A new process for the widgets' workers and services: no work or service start of an earlier test is
 * left enqueued or running (a late one of that test went to its application, whose starts are gone).
 */
internal fun forgetWorkers() {
    listOf<Any>(JellyfishWorkerManager, machine).forEach { owner ->
        owner.javaClass.getDeclaredField("states").apply { isAccessible = true }
            .let { @Suppress("UNCHECKED_CAST") (it.get(owner) as MutableStateFlow<Map<Any, Any>>).value = emptyMap() }
    }
}

/** The launcher binds a widget of [receiver]; Android sends enabled for the provider's first only, then update. */
internal fun placeWidget(receiver: ComponentName, base: Int, vararg sizes: Pair<String, Int>, update: Boolean = true, broadcast: (Intent) -> Unit): Int {
    val manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())
    val first = manager.getAppWidgetIds(receiver).isEmpty()
    val id = base + manager.getAppWidgetIds(receiver).size
    shadowOf(manager).bindAppWidgetId(id, receiver)
    manager.updateAppWidgetOptions(id, Bundle().apply { sizes.forEach { (key, value) -> putInt(key, value) } })
    if (first) broadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
    if (update) broadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
    return id
}
