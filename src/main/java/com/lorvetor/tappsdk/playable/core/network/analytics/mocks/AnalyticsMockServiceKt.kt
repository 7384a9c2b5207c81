package com.lorvetor.tappsdk.playable.core.network.analytics.mocks
