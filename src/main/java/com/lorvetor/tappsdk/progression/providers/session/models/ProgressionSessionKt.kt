@file:JvmName("ProgressionSessionKt")

package com.lorvetor.tappsdk.progression.providers.session.models

import com.lorvetor.tappsdk.progression.core.environment.ProgressionEnvironment

// region Environment
/**
 * Raw value of the current [ProgressionEnvironment].
 * */
internal val raw get() = ProgressionEnvironment.environment.rawValue

// endregion
