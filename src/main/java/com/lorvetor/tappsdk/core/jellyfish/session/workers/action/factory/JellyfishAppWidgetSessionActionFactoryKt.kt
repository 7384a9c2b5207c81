/*
 * Shared keys for action sessions. actionCls and actionBytes must stay equal to the literals that
 * Intent.action and Intent.bytes read, and cls makes enqueued work run
 * JellyfishAppWidgetSessionActionWorker.
 */
package com.lorvetor.tappsdk.core.jellyfish.session.workers.action.factory

import com.lorvetor.tappsdk.core.jellyfish.session.workers.action.JellyfishAppWidgetSessionActionWorker
import com.lorvetor.tappsdk.core.jellyfish.workers.JellyfishAppWidgetWorker
import kotlin.reflect.KClass

internal val name get() = "__jellyfish_app_widget_action_session_name__"
internal val actionCls get() = "__jellyfish_app_widget_action_session_type_class__"
internal val actionBytes get() = "__jellyfish_app_widget_action_session_extra_bytes__"
internal val cls: KClass<out JellyfishAppWidgetWorker> get() = JellyfishAppWidgetSessionActionWorker::class
