/*
 * Thin bridge from the service to the `JellyfishServiceManager` singleton. Each helper first
 * changes the service's registration for the intent and then records the given state for it.
 */
package com.lorvetor.tappsdk.core.jellyfish.service

import android.content.Intent
import com.lorvetor.tappsdk.core.jellyfish.service.enums.JellyfishServiceState
import com.lorvetor.tappsdk.core.jellyfish.service.manager.JellyfishServiceManager

private fun getManager() : JellyfishServiceManager {
    return JellyfishServiceManager
}

internal fun subscribe(intent: Intent?, service: JellyfishAppWidgetService, state: JellyfishServiceState) {
    getManager().subscribe(intent, service)
    getManager().mark(intent, state)
}

/**
 * Same order as `subscribe`, so the final state is written after the service is deregistered.
 */
internal fun unsubscribe(intent: Intent?, service: JellyfishAppWidgetService, state: JellyfishServiceState) {
    getManager().unsubscribe(intent, service)
    getManager().mark(intent, state)
}
