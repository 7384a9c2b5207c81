/*
 * Fixes the progression environment: the getter returns Environment.Prod on every read.
 */
package com.lorvetor.tappsdk.progression.core.environment

import com.lorvetor.tappsdk.core.environment.Environment

internal object ProgressionEnvironment {

    internal val environment: Environment
        get() = Environment.Prod
}
