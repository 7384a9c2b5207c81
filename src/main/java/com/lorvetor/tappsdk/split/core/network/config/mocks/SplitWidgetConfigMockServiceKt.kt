/*
 * Supplies a SplitWidgetConfigService that reads the joy_factory_mock_configuration raw resource.
 */
package com.lorvetor.tappsdk.split.core.network.config.mocks

import com.lorvetor.tappsdk.split.core.network.config.SplitWidgetConfigService

internal fun SplitWidgetConfigService.Companion.joyFactoryMock(): SplitWidgetConfigService {
    return SplitWidgetConfigMockService(file = "joy_factory_mock_configuration")
}
