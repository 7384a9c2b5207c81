package com.lorvetor.tappsdk.core.network.http.responses
