package com.lorvetor.tappsdk.split.providers.alignment.states
