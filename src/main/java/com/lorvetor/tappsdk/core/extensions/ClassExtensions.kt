package com.lorvetor.tappsdk.core.extensions

import com.lorvetor.tappsdk.core.octopus.app.receivers.OctopusAppWidgetReceiver
import com.lorvetor.tappsdk.core.octopus.app.widget.OctopusAppWidget
import com.lorvetor.tappsdk.core.octopus.interfaces.ActionableOctopus
import com.lorvetor.tappsdk.core.octopus.interfaces.ExecutableOctopus

/**
 * Initializes an instance of this [T] using the no-arg (zero-argument) constructor.
 *
 * This extension requires that [T] has a public, no-arg constructor. If it does not, an exception will be thrown.
 *
 * @return A newly created instance of type [T].
 */
internal fun <T : OctopusAppWidget> Class<T>.init(): T {
    // getDeclaredConstructor also finds non-public constructors, but newInstance then throws
    // IllegalAccessException. A missing no-arg constructor throws NoSuchMethodException, and an
    // exception from the constructor arrives wrapped in InvocationTargetException. The same holds
    // for the other init overloads.
    return this.getDeclaredConstructor().newInstance()
}

/**
 * Initializes an instance of this [T] using its no-arg (zero-argument) constructor.
 *
 * This extension requires that [T] has a public, no-arg constructor. If the constructor is not found
 * or is not accessible, an exception is thrown.
 *
 * @return A newly created instance of type [T].
 */
internal fun <T : ActionableOctopus> Class<T>.init(): T {
    return this.getDeclaredConstructor().newInstance()
}

/**
 * Initializes an instance of this [T] using its no-arg (zero-argument) constructor.
 *
 * This extension requires that [T] has a public, no-arg constructor. If the constructor is not found
 * or is not accessible, an exception is thrown.
 *
 * @return A newly created instance of type [T].
 */
internal fun <T : ExecutableOctopus> Class<T>.init(): T {
    return this.getDeclaredConstructor().newInstance()
}

/**
 * Initializes an instance of this [T] using its no-arg (zero-argument) constructor.
 *
 * This extension requires that [T] has a public, no-arg constructor. If the constructor is not found
 * or is not accessible, an exception is thrown.
 *
 * @return A newly created instance of type [T].
 */
internal fun <T : OctopusAppWidgetReceiver> Class<T>.init(): T {
    return this.getDeclaredConstructor().newInstance()
}
