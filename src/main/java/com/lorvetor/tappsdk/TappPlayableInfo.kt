package com.lorvetor.tappsdk

/**
 * What subscribers of the playable widgets hear: whether the widgets are enabled and how many are
 * placed.
 */
interface TappPlayableInfo {
    val isEnabled: Boolean
    val numberOfWidgets: Int
}
