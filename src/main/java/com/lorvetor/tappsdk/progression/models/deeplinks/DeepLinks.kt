package com.lorvetor.tappsdk.progression.models.deeplinks

import android.net.Uri
import com.lorvetor.tappsdk.core.extensions.convertToUri
import kotlinx.serialization.Serializable

@Serializable
data class DeepLinks internal constructor(
    internal val path: String,
    internal val scheme: String
) {
    // Fills the "{day}" and "{type}" placeholders of the path template
    internal fun uri(day: Int): Uri {
        // Every occurrence is replaced; day 3 turns "x/{day}/{type}" into "x/3/progression".
        // scheme is not used here.
        return path.replace("{day}", day.toString())
            .replace("{type}", "progression")
            .convertToUri
    }
}
