package com.lorvetor.tappsdk.playable.models.widget.config.submodels.deeplinks

import android.net.Uri
import com.lorvetor.tappsdk.core.extensions.convertToUri
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.deeplinks.fallback.Fallback
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.deeplinks.paths.Paths
import com.lorvetor.tappsdk.split.models.config.submodels.Alignment
import kotlinx.serialization.Serializable

@Serializable
internal data class DeepLinks(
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
        // The path is appended straight after the scheme, so the "&widgetType" parameter only
        // parses if paths.reward already holds a query string.
        return "$scheme$path&widgetType=playable".convertToUri
    }

    /**
     * Same reward link as uri, but tagged as split and carrying the alignment's raw value.
     */
    internal fun split(
        token: String,
        alignment: Alignment
    ): Uri {
        // Every "{token}" occurrence is replaced with the token as given.
        val path = paths.reward.replace("{token}", token)
        return "$scheme$path&widgetType=split&alignment=${alignment.rawValue}".convertToUri
    }

    internal data class Data(
        val token: String,
        val userID: String?,
        val playerId: String?,
        val widgetId: String?,
        val prizeType: String?,
        val timestamp: String?,
        val widgetType: String?
    ) {
        internal val prize: String?
            get() = prizeType
    }
}
