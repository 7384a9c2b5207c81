/*
 * Adds default() to DeepLinkService's companion, returning a new DeepLinkRequestsService on each
 * call.
 */
package com.lorvetor.tappsdk.playable.core.network.deeplink.requests

import com.lorvetor.tappsdk.playable.core.network.deeplink.DeepLinkService

fun DeepLinkService.Companion.default(): DeepLinkRequestsService = DeepLinkRequestsService()
