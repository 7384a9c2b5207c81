package com.lorvetor.tappsdk.playable.providers.states.models.state
