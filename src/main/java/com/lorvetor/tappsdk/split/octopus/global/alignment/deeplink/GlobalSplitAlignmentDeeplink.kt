/*
 * Opens the host app's own launch activity with a deep-link URI, and obtains a session token from
 * a remote service. The token request is built from the stored collect prize, the deep-link data
 * and the stored attributes. The two methods share only the service instance and can be called
 * independently.
 */
package com.lorvetor.tappsdk.split.octopus.global.alignment.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.lorvetor.tappsdk.core.global.uuidString
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.deeplinks.DeepLinks
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.deeplinks.data
import com.lorvetor.tappsdk.playable.models.widget.config.submodels.deeplinks.toMap
import com.lorvetor.tappsdk.playable.octopus.widget.global.collect.models.prize.interfaces.AccessibleCollectPrize
import com.lorvetor.tappsdk.split.core.network.alignment.deeplink.SplitAlignmentDeeplinkService
import com.lorvetor.tappsdk.split.core.network.alignment.deeplink.requests.default
import com.lorvetor.tappsdk.split.octopus.global.alignment.GlobalSplitAlignment
import kotlin.coroutines.cancellation.CancellationException

internal class GlobalSplitAlignmentDeeplink(val global: GlobalSplitAlignment) {

    private val service = SplitAlignmentDeeplinkService.default()

    /**
     * Nothing is started when the package has no launch intent or when the URI is null; any
     * existing activity is brought forward instead of a new one being stacked.
     */
    internal fun launch(context: Context, dataUri: Uri?) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.apply {
                data = dataUri
                // NEW_TASK is needed because the context may not be an activity, and Android
                // requires this flag to start an activity from a non-activity context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            }

        if (intent == null || dataUri == null) return
        context.startActivity(intent)
    }

    // Falls back to a random id when no session data is available, and to the local token when the request fails.
    internal suspend fun newSession(context: Context, deepLinks: DeepLinks?, global: GlobalSplitAlignment): String {
        val prize = global.collect.securePrize.load(context) as? AccessibleCollectPrize
            ?: return uuidString()
        val data = deepLinks
            ?.data(uuidString(), context, prize, global)
            ?: return uuidString()
        val attributes = global.attributes[context]
            ?: return uuidString()

        return try {
            // The locally generated data token goes out with the request and is also the value
            // returned if the request throws.
            val response = service.post(data.token, attributes, context, data.toMap())
            // Stores the server response as the token and returns its encrypted form.
            global.token.set(response, context).encrypt
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (_: Throwable) {
            data.token
        }
    }
}
