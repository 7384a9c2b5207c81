package com.lorvetor.tappsdk.playable.core.services.wheel.animations.spin.animate
