/*
 * Input key, session-name prefix and worker class used by the data session factory to build and
 * enqueue its work.
 */
package com.lorvetor.tappsdk.core.jellyfish.session.workers.data.factory

import com.lorvetor.tappsdk.core.jellyfish.session.workers.data.JellyfishAppWidgetSessionDataWorker
import com.lorvetor.tappsdk.core.jellyfish.workers.JellyfishAppWidgetWorker
import kotlin.reflect.KClass

internal val raw: String
    get() = "__jellyfish_app_widget_data_raw_session__"

/**
 * Prefixed to the widget class name to derive the session id.
 */
internal val name: String
    get() = "__jellyfish_app_widget_data_session_name__"

/**
 * Worker that the enqueued data request runs.
 */
internal val cls: KClass<out JellyfishAppWidgetWorker>
    get() = JellyfishAppWidgetSessionDataWorker::class
