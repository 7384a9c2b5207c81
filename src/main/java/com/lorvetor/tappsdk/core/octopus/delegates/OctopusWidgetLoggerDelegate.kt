package com.lorvetor.tappsdk.core.octopus.delegates

import android.content.Context
import com.lorvetor.tappsdk.core.octopus.interfaces.OctopusWidgetLogger
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Lazily creates a single value with [factory] from the application
 * context and the [OctopusWidgetLogger] receiver, then keeps returning it.
 */
class OctopusWidgetLoggerDelegate<T>(
    private val factory: (Context, OctopusWidgetLogger) -> T,
) : ReadOnlyProperty<OctopusWidgetLogger, (Context) -> T> {
    /**
     * The cached instance. Populated on the first invocation of
     * the function returned by [getValue].
     */
    @Volatile
    private var instance: T? = null

    /**
     * Guards creation of [instance].
     */
    private val lock = Any()

    /**
     * Returns a function that creates on first use and then returns the cached instance.
     */
    override fun getValue(
        thisRef: OctopusWidgetLogger,
        property: KProperty<*>,
    ): (Context) -> T =
        {
            val cached = instance
            if (cached != null) {
                // Fast path with no lock. @Volatile makes a published instance visible here. If
                // the factory returns null, it runs again on every call.
                cached
            } else {
                // One instance is shared by every receiver, built with the first caller's thisRef.
                synchronized(lock) {
                    // Read again under the lock, because another thread may have created the
                    // instance after the unlocked check; without this the factory could run twice.
                    instance
                        ?: factory(it.applicationContext, thisRef).also { created ->
                            instance = created
                        }
                }
            }
        }
}
