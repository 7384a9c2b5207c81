/*
 * Lets callers run a block with a session scope as its receiver, either through the plain async
 * call or through the suspending sync call.
 */
package com.lorvetor.tappsdk.core.jellyfish.session.sources

import com.lorvetor.tappsdk.core.jellyfish.session.scopes.JellyfishAppWidgetSessionScope

interface JellyfishAppWidgetSessionSource {

    fun async(block: suspend JellyfishAppWidgetSessionScope.() -> Unit)
    suspend fun sync(block: suspend JellyfishAppWidgetSessionScope.() -> Unit)

}
