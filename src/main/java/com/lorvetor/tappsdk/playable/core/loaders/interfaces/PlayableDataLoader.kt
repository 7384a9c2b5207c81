/*
 * Marker interface that places DataLoader in the playable module and adds no members.
 */
package com.lorvetor.tappsdk.playable.core.loaders.interfaces

import com.lorvetor.tappsdk.core.loaders.interfaces.DataLoader

internal interface PlayableDataLoader : DataLoader
