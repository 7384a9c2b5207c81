/*
 * Opens the app's own launcher activity with a deep-link URI, and creates a session token for deep
 * links. launch fills in the package's launch intent and starts it only when both the intent and
 * the URI exist. newSession loads the secure prize, builds a token from the deep links, posts its
 * map to DeepLinkService and stores the token that comes back. If there is no usable prize or
 * token, it returns a random UUID string. If the post or the store fails, it returns the locally
 * built token.
 */
package com.lorvetor.tappsdk.playable.octopus.widget.global.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lorvetor.tappsdk.core.global.uuidString
import com.lorvetor.tappsdk.playable.core.network.deeplink.DeepLinkService
import com.lorvetor.tappsdk.playable.core.network.deeplink.requests.default
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.deeplinks.DeepLinks
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.deeplinks.data
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.deeplinks.toMap
import com.lorvetor.tappsdk.playable.octopus.widget.global.playable
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces.AccessibleCollectPrize

@Suppress("UNCHECKED_CAST")
class GlobalPlayableWidgetDeepLink(
    private val service: DeepLinkService = DeepLinkService.default(),
) {
    internal fun launch(
        context: Context,
        dataUri: Uri?,
    ): Unit = run {
        context
            .packageManager
            .getLaunchIntentForPackage(context.packageName)
            ?.apply {
                data = dataUri
                // NEW_TASK lets startActivity work from a non-Activity context; REORDER_TO_FRONT
                // brings an existing instance forward instead of stacking a new one.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }
    }.run {
        // A null URI means nothing is launched, even when the package has a launch intent.
        if (this != null && dataUri != null) {
            context.startActivity(this)
        }
    }

    internal suspend fun newSession(
        context: Context,
        deepLinks: DeepLinks?,
    ): String {
        // A prize that is missing or not an AccessibleCollectPrize ends with a fresh UUID, and the
        // service is never called.
        val storables =
            playable
                .collect
                .securePrize
                .load(context) as? AccessibleCollectPrize
                ?: return uuidString()

        val token = deepLinks?.data(playable.token.new(context), context, storables)
            ?: return uuidString()

        return token.run {
            runCatching {
                val map = toMap()

                val result =
                    service.post(
                        this.token,
                        context,
                        map,
                    )

                // An exception from the post or the store, or a null encrypt value, falls back to
                // the built object's own token.
                playable.token.set(result, context).encrypt
            }.getOrNull() ?: this.token
        }
    }
}
