/*
 * Builds reward deep-link URIs and a flat field map that describes a prize collection. uri and
 * split both put the caller's token into the reward path and prepend the scheme. They differ only
 * in the query values they append. The two data overloads gather user, player and widget
 * identifiers, one from the playable globals and one from a split alignment source. toMap then
 * flattens that Data into string-keyed values.
 */
package com.lorvetor.tappsdk.playable.models.widget.config.submodels.deeplinks

import android.net.Uri
import com.lorvetor.tappsdk.core.extensions.convertToUri
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.deeplinks.fallback.Fallback
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.deeplinks.paths.Paths
import com.lorvetor.tappsdk.split.models.config.submodels.Alignment
import kotlinx.serialization.Serializable
import android.content.Context
import com.lorvetor.tappsdk.core.extensions.timestamp
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces.AccessibleCollectPrize
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import java.util.Date

@Serializable
data class DeepLinks(
    internal val paths: Paths,
    internal val fallback: Fallback,
    internal val scheme: String,
    internal val universalLink: String,
) {

    // Builds the reward deep link with the "{token}" placeholder filled in.
    internal fun uri(
        token: String,
    ): Uri {
        val path = paths.reward.replace("{token}", token)
        return "$scheme$path&widgetType=playable".convertToUri
    }

    /**
     * Builds the link the same way as uri but tags it as split and appends the alignment's raw
     * value after "&alignment=".
     */
    internal fun split(
        token: String,
        alignment: Alignment
    ): Uri {
        val path = paths.reward.replace("{token}", token)
        return "$scheme$path&widgetType=split&alignment=${alignment.rawValue}".convertToUri
    }

    /**
     * Snapshot of identifiers for one collection, in which only token is required and every other
     * field may be null when its source yields nothing.
     */
    internal data class Data(
        val token: String,
        val userID: String?,
        val playerId: String?,
        val widgetId: String?,
        val prizeType: String?,
        val timestamp: String?,
        val widgetType: String?
    ) {
        /**
         * Alias for prizeType, which toMap reads under the "prize" key.
         */
        internal val prize: String?
            get() = prizeType
    }
}

/**
 * Fills Data from the playable globals, and because the timestamp comes from a new Date at call
 * time, two calls can differ.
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
    prizeType = collect.prize.type,
    timestamp = Date().timestamp(),
    widgetType = collect.type.rawValue,
)

/**
 * In this split variant the identifiers come from the passed alignment source, and widgetId stays
 * null when the attributes lookup returns null.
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
    prizeType = collect.prize.type,
    timestamp = Date().timestamp(),
    widgetType = collect.type.rawValue,
)

/**
 * Nulls become empty strings, so every key is present with a non-null value, as Map<String, Any>
 * requires.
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
