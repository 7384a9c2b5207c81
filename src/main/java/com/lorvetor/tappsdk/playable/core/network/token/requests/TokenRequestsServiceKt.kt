/*
 * Supplies the default TokenService factory, which returns a new TokenRequestsService on each
 * call.
 */
@file:JvmName("TokenRequestsServiceKt")

package com.lorvetor.tappsdk.playable.core.network.token.requests

import com.lorvetor.tappsdk.playable.core.network.token.TokenService

internal fun TokenService.Companion.default(): TokenRequestsService = TokenRequestsService()
