package com.lorvetor.tapp.widget.glance

import com.lorvetor.tappsdk.core.extensions.empty
import com.lorvetor.tappsdk.split.core.network.config.SplitWidgetConfigService
import com.lorvetor.tappsdk.split.core.network.config.mocks.joyFactoryMock
import com.lorvetor.tappsdk.split.octopus.SplitAppWidget
import com.lorvetor.tappsdk.split.receivers.SplitAppWidgetReceiver

/**
 * The game's split widget receiver, named in the manifest; TappSDKBridge and UnityApp enable it and
 * pin it. The system builds it with the no-arg constructor. The game's widget id and key are not
 * in the tree, so it reads its config from the SDK's own mock configuration.
 */
class UnityGlanceWidgetReceiver : SplitAppWidgetReceiver(
    SplitWidgetConfigService.joyFactoryMock(),
    String.empty
) {
    override val splitWidget: SplitAppWidget = SplitAppWidget()
}
