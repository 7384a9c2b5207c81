package com.lorvetor.tappsdk.split.core.network.analytics
