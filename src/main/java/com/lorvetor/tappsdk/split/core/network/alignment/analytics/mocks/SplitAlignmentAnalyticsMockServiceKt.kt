package com.lorvetor.tappsdk.split.core.network.alignment.analytics.mocks
