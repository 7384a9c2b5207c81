/*
 * Declares StreaksAssetReader, an internal class with no members or behavior.
 */
package com.lorvetor.tappsdk.progression.core.loaders.assets.streaks.reader

internal class StreaksAssetReader {

}
