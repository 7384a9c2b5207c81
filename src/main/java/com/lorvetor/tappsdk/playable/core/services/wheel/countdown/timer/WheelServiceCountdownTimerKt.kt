package com.lorvetor.tappsdk.playable.core.services.wheel.countdown.timer
