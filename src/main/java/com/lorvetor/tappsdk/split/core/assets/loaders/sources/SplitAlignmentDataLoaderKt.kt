/*
 * Adds a bytes helper that passes the path and optional HTTP header straight through to the
 * imported data function.
 */
@file:JvmName("SplitAlignmentDataLoaderKt")

package com.lorvetor.tappsdk.split.core.assets.loaders.sources

import com.lorvetor.tappsdk.core.loaders.interfaces.data
import com.lorvetor.tappsdk.core.network.http.HTTPHeader

internal suspend fun SplitAlignmentDataLoader.bytes(
    path: String?, header: HTTPHeader?
): ByteArray? = data(path, header)
