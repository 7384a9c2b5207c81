/*
 * Exposes JellyfishWorkerManager to this package under the short name manager.
 */
package com.lorvetor.tappsdk.core.jellyfish.workers

import com.lorvetor.tappsdk.core.jellyfish.workers.manager.JellyfishWorkerManager

internal val manager get() = JellyfishWorkerManager
