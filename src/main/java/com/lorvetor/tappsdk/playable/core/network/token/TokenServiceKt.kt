package com.lorvetor.tappsdk.playable.core.network.token
