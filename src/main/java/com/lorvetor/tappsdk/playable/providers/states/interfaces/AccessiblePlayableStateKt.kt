package com.lorvetor.tappsdk.playable.providers.states.interfaces
