/*
 * Builds the Intent that targets a worker class and carries its id and qualified class name as
 * string extras under fixed keys.
 */
package com.lorvetor.tappsdk.core.jellyfish.workers.enqueue

import android.content.Context
import android.content.Intent
import com.lorvetor.tappsdk.core.extensions.put
import com.lorvetor.tappsdk.core.extensions.qualified
import com.lorvetor.tappsdk.core.jellyfish.workers.JellyfishAppWidgetWorker
import java.util.UUID
import kotlin.reflect.KClass

private val extraId get() = "__jellyfish_worker_id__"
private val extraCls get() = "__jellyfish_worker_class__"

private fun Intent.withId(id: UUID, clazz: KClass<out JellyfishAppWidgetWorker>) = apply {
    put(extraId, id.toString())
    put(extraCls, clazz.qualified())
}

/**
 * Has the same name as the Intent constructor but a different parameter list. It sets the
 * component to clazz and adds both id extras.
 */
internal fun Intent(
    uuid: UUID,
    clazz: KClass<out JellyfishAppWidgetWorker>,
    context: Context
): Intent = Intent(context, clazz.java).withId(uuid, clazz)
