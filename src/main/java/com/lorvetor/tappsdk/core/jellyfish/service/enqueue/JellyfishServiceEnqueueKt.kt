/*
 * Builds the start intent for a widget service. It targets the service class and carries two
 * extras: the job UUID as a string and the class's qualified name.
 */
package com.lorvetor.tappsdk.core.jellyfish.service.enqueue

import android.content.Context
import android.content.Intent
import com.lorvetor.tappsdk.core.extensions.put
import com.lorvetor.tappsdk.core.extensions.qualified
import com.lorvetor.tappsdk.core.jellyfish.service.JellyfishAppWidgetService
import java.util.UUID
import kotlin.reflect.KClass

private val extraId = "__jellyfish_service_id__"
private val extraCls = "__jellyfish_service_class__"

private fun Intent.withId(id: UUID, clazz: KClass<out JellyfishAppWidgetService>) : Intent {
    put(extraId, id.toString())
        .put(extraCls, clazz.qualified())
    return this
}

/**
 * A top-level function named `Intent`, so callers here use this UUID-first signature instead of
 * the platform constructor.
 */
internal fun Intent(uuid: UUID, clazz: KClass<out JellyfishAppWidgetService>, context: Context) : Intent {
    return Intent(context, clazz.java).withId(uuid, clazz)
}
