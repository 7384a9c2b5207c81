package com.lorvetor.tappsdk.playable.core.analytics.wheel
