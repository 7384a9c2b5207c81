/*
 * Reads the current playable environment's raw value each time it is accessed.
 */
package com.lorvetor.tappsdk.playable.providers.session.model

import com.lorvetor.tappsdk.playable.core.environment.PlayableEnvironment

internal val raw get() = PlayableEnvironment.environment.rawValue
