/*
 * Input keys, session-name prefix and worker class used by the execute session factory.
 */
package com.lorvetor.tappsdk.core.jellyfish.session.workers.execute.factory

import com.lorvetor.tappsdk.core.jellyfish.session.workers.execute.JellyfishAppWidgetSessionExecuteWorker
import com.lorvetor.tappsdk.core.jellyfish.workers.JellyfishAppWidgetWorker
import kotlin.reflect.KClass

internal val name: String
    get() = "__jellyfish_app_widget_execute_session_name__"

/**
 * Must equal the key that Intent.execute reads in the worker, or the worker finds no class and
 * does nothing.
 */
internal val workerCls: String
    get() = "__jellyfish_app_widget_execute_session_type_class__"

/**
 * Must equal the key that Intent.bytes reads in the worker.
 */
internal val workerBytes: String
    get() = "__jellyfish_app_widget_execute_session_extra_bytes__"

/**
 * Worker that runs the enqueued execute request.
 */
internal val cls: KClass<out JellyfishAppWidgetWorker>
    get() = JellyfishAppWidgetSessionExecuteWorker::class
