/*
 * Gives playable loaders a data(path) shortcut that forwards to the core data function. It always
 * passes the xWidgetApi from PlayableEnvironment.
 */
@file:JvmName("PlayableDataLoaderKt")

package com.lorvetor.tappsdk.playable.core.loaders.interfaces

import com.lorvetor.tappsdk.core.loaders.interfaces.data
import com.lorvetor.tappsdk.playable.core.environment.PlayableEnvironment
import com.lorvetor.tappsdk.playable.core.environment.xWidgetApi

internal suspend inline fun PlayableDataLoader.data(path: String?): ByteArray? = data(path = path, xWidgetApi = PlayableEnvironment.xWidgetApi)
