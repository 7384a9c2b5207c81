/*
 * Exposes a widget's cooldown as one Long by delegating to timeInterval on its cooldown
 * components.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.interfaces.widget

import com.lorvetor.tappsdk.playable.models.widget.config.common.cooldown.timeInterval
import com.lorvetor.tappsdk.playable.models.widget.config.interfaces.asset.AssetSource

fun <Asset : AssetSource> WidgetSource<Asset>.cooldown(): Long {
    return cooldownComponents.timeInterval()
}
