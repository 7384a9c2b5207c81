package com.lorvetor.tappsdk

/**
 * What subscribers of the split widgets hear: whether the widgets are enabled and how many are
 * placed.
 */
interface TappSplitInfo {
    val isEnabled: Boolean
    val numberOfWidgets: Int
}
