/*
 * Gives split code a getter that re-reads Environment.current on every access.
 */
package com.lorvetor.tappsdk.split.core.environment

import com.lorvetor.tappsdk.core.environment.Environment

object SplitEnvironment {

    internal val environment: Environment get() = Environment.current
}
