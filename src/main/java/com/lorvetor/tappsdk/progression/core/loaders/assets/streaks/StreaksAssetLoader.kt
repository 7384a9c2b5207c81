/*
 * Declares StreaksAssetLoader, an internal class with no members or behavior.
 */
package com.lorvetor.tappsdk.progression.core.loaders.assets.streaks

internal class StreaksAssetLoader {

}
