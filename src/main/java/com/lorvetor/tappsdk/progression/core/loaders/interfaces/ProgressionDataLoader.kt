/*
 * Marker interface for progression loaders built on DataLoader. The data(path) extension below
 * forwards to DataLoader's two-argument data, always passing ProgressionEnvironment.xWidgetApi as
 * the second argument.
 */
package com.lorvetor.tappsdk.progression.core.loaders.interfaces

import com.lorvetor.tappsdk.core.loaders.interfaces.DataLoader
import com.lorvetor.tappsdk.core.loaders.interfaces.data
import com.lorvetor.tappsdk.progression.core.environment.ProgressionEnvironment
import com.lorvetor.tappsdk.progression.core.environment.xWidgetApi

internal interface ProgressionDataLoader : DataLoader {
}

internal suspend fun ProgressionDataLoader.data(path: String?) = data(path, ProgressionEnvironment.xWidgetApi)
