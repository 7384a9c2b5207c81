package com.lorvetor.tappsdk.playable.models.widget.config.submodels.deeplinks

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.timestamp
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces.AccessibleCollectPrize
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import java.util.Date

/**
 * Timestamp is taken when this payload is built.
 */
internal fun DeepLinks.data(
    token: String,
    context: Context,
    collect: AccessibleCollectPrize,
) = DeepLinks.Data(
    token = token,
    userID = playable.user.uuid(context),
    playerId = playable.user.playerId(context),
    widgetId = playable.metadata.id,
    prize = collect.prize.type,
    timestamp = Date().timestamp(),
    widgetType = collect.type.rawValue,
)

/**
 * Variant for split widgets: ids come from the global alignment, and widgetId is null when no
 * attributes are returned.
 */
internal fun DeepLinks.data(
    token: String,
    context: Context,
    collect: AccessibleCollectPrize,
    global: GlobalSplitAlignment,
) = DeepLinks.Data(
    token = token,
    userID = global.user.uuid(context),
    playerId = global.player.id(context),
    widgetId = global.attributes.get(context)?.id,
    prize = collect.prize.type,
    timestamp = Date().timestamp(),
    widgetType = collect.type.rawValue,
)

/**
 * Nulls become empty strings so the map fits Map<String, Any>; token is non-null and passed as is.
 */
internal fun DeepLinks.Data.toMap(): Map<String, Any> = mapOf(
    "token" to this.token,
    "prize" to (this.prize ?: ""),
    "user_id" to (this.userID ?: ""),
    "player_id" to (this.playerId ?: ""),
    "widget_id" to (this.widgetId ?: ""),
    "timestamp" to (this.timestamp ?: ""),
    "widget_type" to (this.widgetType ?: "")
)
