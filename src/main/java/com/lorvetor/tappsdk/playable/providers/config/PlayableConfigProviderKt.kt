/*
 * Names the config service's fetch response FetchResponse within this module.
 */
@file:JvmName("PlayableConfigProviderKt")

package com.lorvetor.tappsdk.playable.providers.config

import com.lorvetor.tappsdk.playable.core.network.widget.config.WidgetConfigService

internal typealias FetchResponse = WidgetConfigService.FetchByResponse
