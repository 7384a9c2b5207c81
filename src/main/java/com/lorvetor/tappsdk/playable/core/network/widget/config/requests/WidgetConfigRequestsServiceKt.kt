/*
 * Makes the HTTP-backed service the default WidgetConfigService, with a new instance on each call.
 */
package com.lorvetor.tappsdk.playable.core.network.widget.config.requests

import com.lorvetor.tappsdk.playable.core.network.widget.config.WidgetConfigService

fun WidgetConfigService.Companion.default(): WidgetConfigService = WidgetConfigRequestsService()
