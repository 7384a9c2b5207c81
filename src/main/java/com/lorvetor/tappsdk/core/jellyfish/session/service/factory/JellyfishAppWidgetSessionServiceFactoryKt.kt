/*
 * Constants shared by the session factory: the intent extra key, the prefix used for request IDs,
 * and the service class to enqueue.
 */
package com.lorvetor.tappsdk.core.jellyfish.session.service.factory

import com.lorvetor.tappsdk.core.jellyfish.service.JellyfishAppWidgetService
import com.lorvetor.tappsdk.core.jellyfish.session.service.JellyfishAppWidgetSessionService
import kotlin.reflect.KClass

/**
 * This must equal the key that Intent.cls reads.
 */
internal val key = "__jellyfish_app_widget_session_service_session__"

internal val name: String = "__jellyfish_app_widget_session_service_session_name__"

internal val cls: KClass<out JellyfishAppWidgetService> = JellyfishAppWidgetSessionService::class
