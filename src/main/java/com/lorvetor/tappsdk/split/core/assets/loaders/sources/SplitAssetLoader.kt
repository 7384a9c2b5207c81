/*
 * Makes asset loaders a kind of SplitDataLoader without adding members.
 */
package com.lorvetor.tappsdk.split.core.assets.loaders.sources

internal interface SplitAssetLoader : SplitDataLoader
