/*
 * Gives playable code access to the SDK's current environment.
 */
package com.lorvetor.tappsdk.playable.core.environment

import com.lorvetor.tappsdk.core.environment.Environment

object PlayableEnvironment {
    internal val environment: Environment get() = Environment.current
}
