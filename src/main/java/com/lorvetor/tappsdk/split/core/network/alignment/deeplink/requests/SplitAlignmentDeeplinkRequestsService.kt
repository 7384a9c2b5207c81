/*
 * Sends a deeplink POST for the alignment flow. The params map becomes the request body, the
 * widget header is taken from the attributes, and the caller's token is passed back.
 */
package com.lorvetor.tappsdk.split.core.network.alignment.deeplink.requests

import android.content.Context
import com.lorvetor.tappsdk.core.extensions.toRequestBody
import com.lorvetor.tappsdk.core.network.http.HTTPMethod
import com.lorvetor.tappsdk.split.core.network.alignment.deeplink.SplitAlignmentDeeplinkService
import com.lorvetor.tappsdk.split.core.network.alignment.deeplink.endpoints.SplitAlignmentDeeplinkEndpoints
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes

internal class SplitAlignmentDeeplinkRequestsService : SplitAlignmentDeeplinkService {

  override suspend fun post(
    token: String,
    attributes: Attributes?,
    context: Context,
    params: Map<String, Any>
  ): String {
    val request = request(
      SplitAlignmentDeeplinkEndpoints.Post(),
      HTTPMethod.POST,
      params.toRequestBody()
    )

    // A null attributes object gives the header call a null value, because of the safe call.
    val client = session(request.header(attributes?.xWidgetApi()))
    client.requestBody()

    // The returned value is the token argument as given, not anything read from the response.
    return token
  }
}
