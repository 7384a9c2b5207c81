/*
 * Singleton that owns a single private monitor object named lock.
 */
package com.lorvetor.tappsdk.core.octopus.app.widget.interfaces

internal object OctopusAppWidgetContentStore {

    private val lock = Any()

}
