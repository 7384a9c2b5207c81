/*
 * Implements SplitAlignmentDeeplinkService with the same post signature as the request-backed
 * service, so it can be passed anywhere that interface is expected.
 */
package com.lorvetor.tappsdk.split.core.network.alignment.deeplink.mocks

import android.content.Context
import com.lorvetor.tappsdk.split.core.network.alignment.deeplink.SplitAlignmentDeeplinkService
import com.lorvetor.tappsdk.split.models.config.submodels.Attributes

internal class SplitAlignmentDeeplinkMockService : SplitAlignmentDeeplinkService {
  override suspend fun post(
    token: String,
    attributes: Attributes?,
    context: Context,
    params: Map<String, Any>
  ): String {
    TODO("Not yet implemented")
  }
}
