/*
 * Adds a bytes helper that fetches a path through the imported data function and always passes
 * SplitEnvironment.xWidgetApi as the header.
 */
@file:JvmName("SplitDataLoaderKt")

package com.lorvetor.tappsdk.split.core.assets.loaders.sources

import com.lorvetor.tappsdk.core.loaders.interfaces.data
import com.lorvetor.tappsdk.split.core.environment.SplitEnvironment
import com.lorvetor.tappsdk.split.core.environment.xWidgetApi

internal suspend fun SplitDataLoader.bytes(
    path: String?
): ByteArray? = data(path, SplitEnvironment.xWidgetApi)
