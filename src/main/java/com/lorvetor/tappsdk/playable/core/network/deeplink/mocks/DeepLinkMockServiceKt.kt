package com.lorvetor.tappsdk.playable.core.network.deeplink.mocks
