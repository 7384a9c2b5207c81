package com.lorvetor.tappsdk.progression.core.analytics.shared
